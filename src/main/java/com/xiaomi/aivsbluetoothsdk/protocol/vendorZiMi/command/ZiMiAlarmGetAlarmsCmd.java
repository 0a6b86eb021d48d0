/*
 * Sends a ZiMiAlarmGetAlarmsParam and, unlike the set and delete commands here, overrides the
 * response factory so the reply is built as a ZiMiAlarmGetAlarmsResponse. The vendor and product
 * IDs go to the base and onto the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetAlarmsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetAlarmsResponse;

/**
 * Alarm clock: reads the alarms (custom op 2).
 */
public class ZiMiAlarmGetAlarmsCmd extends VendorCmdWithResponse<ZiMiAlarmGetAlarmsParam, ZiMiAlarmGetAlarmsResponse> {

    public ZiMiAlarmGetAlarmsCmd(int vendorID, int productID, ZiMiAlarmGetAlarmsParam param) {
        super("ZiMiAlarmGetAlarmsCmd", param, vendorID, productID);
        // The param must not be null, since it is dereferenced right after super.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }

    @Override
    protected ZiMiAlarmGetAlarmsResponse createResponse() {
        return new ZiMiAlarmGetAlarmsResponse();
    }
}
