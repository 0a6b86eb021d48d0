package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsFindPhoneParam;

/**
 * Earbuds: starts or stops the find ring (custom op 86).
 */
public class ZiMiTwsFindPhoneCmd extends VendorCmdWithResponse<ZiMiTwsFindPhoneParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiTwsFindPhoneCmd(ZiMiTwsFindPhoneParam param, int vendorID, int productID) {
        super("ZiMiTwsFindPhoneCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
