/*
 * Creates a request-and-response vendor command for the wind-detection setting, handing its name,
 * the caller's param and the vendor and product IDs to the base command.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetWindDetectParam;

public class ZiMiTwsSetWindDetectCmd extends VendorCmdWithResponse<ZiMiTwsSetWindDetectParam, VendorCommonResponse> {
    public ZiMiTwsSetWindDetectCmd(ZiMiTwsSetWindDetectParam param,int vendorId,int productId) {
        super("ZiMiTwsSetWindDetectCmd", param,vendorId,productId);
        // The same IDs are also written into the param itself; a null param throws
        // NullPointerException here.
        param.setVendorID(vendorId);
        param.setProductID(productId);
    }
}
