/*
 * Wraps a ZiMiAlarmCreateAlarmParam in a vendor command that keeps the plain VendorCommonResponse
 * as its reply. The same vendor and product IDs go both to the command base and onto the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmCreateAlarmParam;

/**
 * Alarm clock: adds an alarm (custom op 4).
 */
public class ZiMiAlarmCreateAlarmCmd extends VendorCmdWithResponse<ZiMiAlarmCreateAlarmParam, VendorCommonResponse> {

    public ZiMiAlarmCreateAlarmCmd(int vendorID, int productID, ZiMiAlarmCreateAlarmParam param) {
        super("ZiMiAlarmCreateAlarmCmd", param, vendorID, productID);
        // The param must not be null, because it is dereferenced right after super.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
