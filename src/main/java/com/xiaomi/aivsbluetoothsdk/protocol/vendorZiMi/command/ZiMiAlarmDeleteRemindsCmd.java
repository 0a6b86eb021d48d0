/*
 * Sends a ZiMiAlarmDeleteRemindsParam as a vendor command and leaves the reply as a
 * VendorCommonResponse. The vendor and product IDs reach both the base command and the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmDeleteRemindsParam;

/**
 * Alarm clock: deletes reminders (custom op 11).
 */
public class ZiMiAlarmDeleteRemindsCmd extends VendorCmdWithResponse<ZiMiAlarmDeleteRemindsParam, VendorCommonResponse> {

    public ZiMiAlarmDeleteRemindsCmd(int vendorID, int productID, ZiMiAlarmDeleteRemindsParam param) {
        super("ZiMiAlarmDeleteRemindsCmd", param, vendorID, productID);
        // Both IDs are set on the param as well, so it carries the same values as the command.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
