/*
 * Asks the alarm clock for a reminder ID using only the common vendor param, and parses the reply
 * into its own response type.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetNextRemindIdResponse;

/**
 * Alarm clock: asks for the next free reminder ID (custom op 8).
 */
public class ZiMiAlarmGetNextRemindIdCmd extends VendorCmdWithResponse<VendorCommonParam, ZiMiAlarmGetNextRemindIdResponse> {

    public ZiMiAlarmGetNextRemindIdCmd(int vendorID, int productID) {
        // The caller passes no param; a bare op-8 VendorCommonParam is built here from the same
        // vendor and product IDs the command gets.
        super("ZiMiAlarmGetNextRemindIdCmd", new VendorCommonParam(8, vendorID, productID), vendorID, productID);
    }

    @Override
    protected ZiMiAlarmGetNextRemindIdResponse createResponse() {
        return new ZiMiAlarmGetNextRemindIdResponse();
    }
}
