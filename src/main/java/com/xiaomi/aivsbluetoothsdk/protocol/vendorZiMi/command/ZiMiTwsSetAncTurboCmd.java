package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetAncTurboParam;

/**
 * Earbuds: sets ANC turbo (custom op 85).
 */
public class ZiMiTwsSetAncTurboCmd extends VendorCmdWithResponse<ZiMiTwsSetAncTurboParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiTwsSetAncTurboCmd(ZiMiTwsSetAncTurboParam param, int vendorID, int productID) {
        super("ZiMiTwsSetAncTurboCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
