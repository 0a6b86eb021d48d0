/*
 * Creates a response-expecting vendor command with no caller payload, building its
 * VendorCommonParam from the fixed code 0x88 and the given vendor and product IDs, which are
 * passed to the base too.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

public class ZiMiTwsStopSoundIdCALICmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {
    public ZiMiTwsStopSoundIdCALICmd(int vendorId, int productId) {
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(0x88, vendorId,productId),vendorId,productId);
    }
}
