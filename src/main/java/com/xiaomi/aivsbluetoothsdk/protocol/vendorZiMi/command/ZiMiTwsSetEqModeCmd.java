package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEqModeParam;

/**
 * Earbuds: sets the EQ mode (custom op 83).
 */
public class ZiMiTwsSetEqModeCmd extends VendorCmdWithResponse<ZiMiTwsSetEqModeParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiTwsSetEqModeCmd(ZiMiTwsSetEqModeParam param, int vendorID, int productID) {
        super("ZiMiTwsSetEqModeCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
