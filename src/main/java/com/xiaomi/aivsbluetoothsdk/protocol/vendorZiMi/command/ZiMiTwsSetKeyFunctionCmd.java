package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetKeyFunctionParam;

/**
 * Earbuds: sets a key function (custom op 81).
 */
public class ZiMiTwsSetKeyFunctionCmd extends VendorCmdWithResponse<ZiMiTwsSetKeyFunctionParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiTwsSetKeyFunctionCmd(ZiMiTwsSetKeyFunctionParam param, int vendorID, int productID) {
        super("ZiMiTwsSetKeyFunctionCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
