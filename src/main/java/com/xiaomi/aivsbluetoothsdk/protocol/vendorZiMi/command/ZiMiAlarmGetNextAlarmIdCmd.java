/*
 * Asks the alarm clock for an alarm ID using only the common vendor param, and parses the reply
 * into its own response type.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetNextAlarmIdResponse;

/**
 * Alarm clock: asks for the next free alarm ID (custom op 3).
 */
public class ZiMiAlarmGetNextAlarmIdCmd extends VendorCmdWithResponse<VendorCommonParam, ZiMiAlarmGetNextAlarmIdResponse> {

    public ZiMiAlarmGetNextAlarmIdCmd(int vendorID, int productID) {
        // The caller passes no param; a bare op-3 VendorCommonParam is built here from the same
        // vendor and product IDs the command gets.
        super("ZiMiAlarmGetNextAlarmIdCmd", new VendorCommonParam(3, vendorID, productID), vendorID, productID);
    }

    @Override
    protected ZiMiAlarmGetNextAlarmIdResponse createResponse() {
        return new ZiMiAlarmGetNextAlarmIdResponse();
    }
}
