package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSyncTimeParam;

/**
 * Alarm clock: sends the phone's time (custom op 20).
 */
public class ZiMiAlarmSyncTimeCmd extends VendorCmdWithResponse<ZiMiAlarmSyncTimeParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiAlarmSyncTimeCmd(int vendorID, int productID, ZiMiAlarmSyncTimeParam param) {
        super("ZiMiAlarmSyncTimeCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
