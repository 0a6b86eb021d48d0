/*
 * Sends a ZiMiAlarmSetScreenBrightnessParam as a vendor command whose reply stays a plain
 * VendorCommonResponse. The vendor and product IDs are passed to the base and then set on the
 * param as well.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetScreenBrightnessParam;

/**
 * Alarm clock: sets the screen brightness (custom op 18).
 */
public class ZiMiAlarmSetScreenBrightnessCmd extends VendorCmdWithResponse<ZiMiAlarmSetScreenBrightnessParam, VendorCommonResponse> {

    public ZiMiAlarmSetScreenBrightnessCmd(int vendorID, int productID, ZiMiAlarmSetScreenBrightnessParam param) {
        // The base constructor takes the param before the IDs, the reverse of this constructor's
        // own order.
        super("ZiMiAlarmSetScreenBrightnessCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
