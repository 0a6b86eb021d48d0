/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetVoiceAssistantParam;

/**
 * DESC: 设置语音助手
 */
public class ZiMiTwsSetVoiceAssistantCmd extends VendorCmdWithResponse<ZiMiTwsSetVoiceAssistantParam, VendorCommonResponse> {

    public ZiMiTwsSetVoiceAssistantCmd(ZiMiTwsSetVoiceAssistantParam param, int vendorID, int productID) {
        super("ZiMiTwsSetVoiceAssistantCmd", param, vendorID, productID);
        // Both IDs are also copied onto the parameter, which is mutated, so a reused parameter
        // keeps the last IDs.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
