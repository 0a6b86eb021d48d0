/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSaveEqualizerParam;

/**
 * DESC: 保存均衡器数据.
 */
public class ZiMiTwsSaveEqualizerCmd extends VendorCmdWithResponse<ZiMiTwsSaveEqualizerParam, VendorCommonResponse> {

    public ZiMiTwsSaveEqualizerCmd(ZiMiTwsSaveEqualizerParam param, int vendorID, int productID) {
        super("ZiMiTwsSaveEqualizerCmd", param, vendorID, productID);
        // The same IDs are written into the parameter, which is mutated in place.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }

}
