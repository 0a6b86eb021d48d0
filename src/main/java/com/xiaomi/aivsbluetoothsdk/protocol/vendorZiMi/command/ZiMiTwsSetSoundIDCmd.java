/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetSoundIDParam;

/**
 * Desc: 设置声音 id.
 */
public class ZiMiTwsSetSoundIDCmd extends VendorCmdWithResponse<ZiMiTwsSetSoundIDParam, VendorCommonResponse> {

    public ZiMiTwsSetSoundIDCmd(ZiMiTwsSetSoundIDParam param, int vendorID, int productID) {
        super("ZiMiTwsSetSoundIDCmd", param, vendorID, productID);
        // The parameter is updated in place with both IDs.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
