/*
 * Sends a ZiMiAlarmDeleteAlarmsParam as a vendor command with the plain VendorCommonResponse. The
 * constructor copies the vendor and product IDs onto the param after handing them to the base.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmDeleteAlarmsParam;

/**
 * Alarm clock: deletes alarms (custom op 6).
 */
public class ZiMiAlarmDeleteAlarmsCmd extends VendorCmdWithResponse<ZiMiAlarmDeleteAlarmsParam, VendorCommonResponse> {

    public ZiMiAlarmDeleteAlarmsCmd(int vendorID, int productID, ZiMiAlarmDeleteAlarmsParam param) {
        super("ZiMiAlarmDeleteAlarmsCmd", param, vendorID, productID);
        // Dereferences the param, so a null param fails here with a NullPointerException if it has
        // not failed before.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
