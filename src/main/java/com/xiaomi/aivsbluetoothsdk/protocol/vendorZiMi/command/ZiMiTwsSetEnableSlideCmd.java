/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEnableSlideParam;

public class ZiMiTwsSetEnableSlideCmd extends VendorCmdWithResponse<ZiMiTwsSetEnableSlideParam, VendorCommonResponse> {

    public ZiMiTwsSetEnableSlideCmd(ZiMiTwsSetEnableSlideParam param, int vendorID, int productID) {
        super("ZiMiTwsSetEnableSlideCmd", param, vendorID, productID);
        // The parameter is mutated to hold both IDs as well.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
