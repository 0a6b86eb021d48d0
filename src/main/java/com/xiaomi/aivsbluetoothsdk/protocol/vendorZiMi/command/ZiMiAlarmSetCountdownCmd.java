/*
 * Sends a ZiMiAlarmSetCountdownParam as a vendor command and keeps VendorCommonResponse for the
 * reply. The same vendor and product IDs are stored on both the command and the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetCountdownParam;

/**
 * Alarm clock: sets the countdown (custom op 14).
 */
public class ZiMiAlarmSetCountdownCmd extends VendorCmdWithResponse<ZiMiAlarmSetCountdownParam, VendorCommonResponse> {

    /**
     * Takes the IDs first and the param last, while the base constructor takes the param before
     * the IDs.
     */
    public ZiMiAlarmSetCountdownCmd(int vendorID, int productID, ZiMiAlarmSetCountdownParam param) {
        super("ZiMiAlarmSetCountdownCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
