/*
 * Creates a vendor command whose only param is a VendorCommonParam made from the fixed code 0x89
 * with the vendor and product IDs; those IDs also reach the base command.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

public class ZiMiTwsStopSoundIdTestCmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {
    public ZiMiTwsStopSoundIdTestCmd(int vendorId, int productId) {
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(0x89,vendorId,productId),vendorId,productId);
    }
}
