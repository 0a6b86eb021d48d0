/*
 * Sends a ZiMiAlarmGetRemindsParam and overrides the response factory so the reply becomes a
 * ZiMiAlarmGetRemindsResponse rather than the plain vendor response. The IDs go both to the base
 * and onto the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetRemindsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetRemindsResponse;

/**
 * Alarm clock: reads the reminders (custom op 7).
 */
public class ZiMiAlarmGetRemindsCmd extends VendorCmdWithResponse<ZiMiAlarmGetRemindsParam, ZiMiAlarmGetRemindsResponse> {

    /**
     * Takes the IDs before the param, the reverse of the order the base constructor uses.
     */
    public ZiMiAlarmGetRemindsCmd(int vendorID, int productID, ZiMiAlarmGetRemindsParam param) {
        super("ZiMiAlarmGetRemindsCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }

    @Override
    protected ZiMiAlarmGetRemindsResponse createResponse() {
        return new ZiMiAlarmGetRemindsResponse();
    }
}
