/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, using the
 * given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsEnableSoundIdParam;

/**
 * Desc: 开启关闭声音 id.
 */
public class ZiMiTwsEnableSoundIdCmd extends VendorCmdWithResponse<ZiMiTwsEnableSoundIdParam, VendorCommonResponse> {

    public ZiMiTwsEnableSoundIdCmd(ZiMiTwsEnableSoundIdParam param, int vendorID, int productID) {
        super("ZiMiTwsEnableSoundIdCmd", param, vendorID, productID);
        // Also stamps both IDs onto the parameter, which is changed in place.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
