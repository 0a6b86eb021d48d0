/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetLangIDParam;

/**
 * Desc: 设置语言 id.
 */
public class ZiMiTwsSetLangIDCmd extends VendorCmdWithResponse<ZiMiTwsSetLangIDParam, VendorCommonResponse> {

    public ZiMiTwsSetLangIDCmd(ZiMiTwsSetLangIDParam param, int vendorID, int productID) {
        super("ZiMiTwsSetLangIDCmd", param, vendorID, productID);
        // Also stores the IDs on the parameter, which is changed in place.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
