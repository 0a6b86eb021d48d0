/*
 * Wraps a ZiMiAlarmOpCountdownParam in a vendor command with the plain VendorCommonResponse as its
 * reply. The constructor hands the vendor and product IDs to the base and then sets them on the
 * param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmOpCountdownParam;

/**
 * Alarm clock: starts, pauses or cancels the countdown (custom op 13).
 */
public class ZiMiAlarmOpCountdownCmd extends VendorCmdWithResponse<ZiMiAlarmOpCountdownParam, VendorCommonResponse> {

    public ZiMiAlarmOpCountdownCmd(int vendorID, int productID, ZiMiAlarmOpCountdownParam param) {
        super("ZiMiAlarmOpCountdownCmd", param, vendorID, productID);
        // This dereferences the param, so a null param cannot pass this point.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
