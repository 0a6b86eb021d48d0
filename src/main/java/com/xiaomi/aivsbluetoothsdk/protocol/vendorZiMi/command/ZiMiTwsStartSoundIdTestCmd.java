/*
 * Creates a vendor command that takes no caller data: its param is a VendorCommonParam built from
 * the fixed code 0x86 plus the vendor and product IDs, which also go to the base command.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

public class ZiMiTwsStartSoundIdTestCmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {
    public ZiMiTwsStartSoundIdTestCmd(int vendorId, int productId) {
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(0x86, vendorId,productId),vendorId,productId);
    }
}
