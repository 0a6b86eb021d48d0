/*
 * Wraps a ZiMiAlarmCreateRemindParam in a vendor command whose reply stays a plain
 * VendorCommonResponse. Command and param are given the same vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmCreateRemindParam;

/**
 * Alarm clock: adds a reminder (custom op 9).
 */
public class ZiMiAlarmCreateRemindCmd extends VendorCmdWithResponse<ZiMiAlarmCreateRemindParam, VendorCommonResponse> {

    /**
     * Takes the IDs before the param, while the base constructor takes the param before the IDs.
     */
    public ZiMiAlarmCreateRemindCmd(int vendorID, int productID, ZiMiAlarmCreateRemindParam param) {
        super("ZiMiAlarmCreateRemindCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
