/*
 * Wraps a ZiMiAlarmSetNightModeParam in a vendor command and keeps VendorCommonResponse for the
 * reply. The same vendor and product IDs go to the base and onto the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetNightModeParam;

/**
 * Alarm clock: sets night mode (custom op 19).
 */
public class ZiMiAlarmSetNightModeCmd extends VendorCmdWithResponse<ZiMiAlarmSetNightModeParam, VendorCommonResponse> {

    public ZiMiAlarmSetNightModeCmd(int vendorID, int productID, ZiMiAlarmSetNightModeParam param) {
        super("ZiMiAlarmSetNightModeCmd", param, vendorID, productID);
        // Dereferences the param, so a null param fails here with a NullPointerException if it has
        // not failed before.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
