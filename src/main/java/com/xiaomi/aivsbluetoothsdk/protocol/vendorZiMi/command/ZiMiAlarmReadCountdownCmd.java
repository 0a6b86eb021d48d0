/*
 * Reads the alarm clock's countdown using only the common vendor param, and parses the reply into
 * its own response type.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmReadCountdownResponse;

/**
 * Alarm clock: reads the countdown (custom op 12).
 */
public class ZiMiAlarmReadCountdownCmd extends VendorCmdWithResponse<VendorCommonParam, ZiMiAlarmReadCountdownResponse> {

    public ZiMiAlarmReadCountdownCmd(int vendorID, int productID) {
        // The caller passes no param; a bare op-12 VendorCommonParam is built here from the same
        // vendor and product IDs the command gets.
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(12, vendorID, productID), vendorID, productID);
    }

    @Override
    protected ZiMiAlarmReadCountdownResponse createResponse() {
        return new ZiMiAlarmReadCountdownResponse();
    }
}
