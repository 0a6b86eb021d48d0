package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetGameModeParam;

/**
 * Earbuds: switches game mode (custom op 84).
 */
public class ZiMiTwsSetGameModeCmd extends VendorCmdWithResponse<ZiMiTwsSetGameModeParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiTwsSetGameModeCmd(ZiMiTwsSetGameModeParam param, int vendorID, int productID) {
        super("ZiMiTwsSetGameModeCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
