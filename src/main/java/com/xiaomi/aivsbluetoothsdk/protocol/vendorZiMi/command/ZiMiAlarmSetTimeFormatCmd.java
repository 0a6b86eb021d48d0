/*
 * Wraps a ZiMiAlarmSetTimeFormatParam in a vendor command with the plain VendorCommonResponse.
 * Command and param are both given the same vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetTimeFormatParam;

/**
 * Alarm clock: sets 12 or 24 hours (custom op 15).
 */
public class ZiMiAlarmSetTimeFormatCmd extends VendorCmdWithResponse<ZiMiAlarmSetTimeFormatParam, VendorCommonResponse> {

    public ZiMiAlarmSetTimeFormatCmd(int vendorID, int productID, ZiMiAlarmSetTimeFormatParam param) {
        super("ZiMiAlarmSetTimeFormatCmd", param, vendorID, productID);
        // The param must not be null, since it is dereferenced right after super.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
