/*
 * Wraps a ZiMiAlarmSetLightEffectParam in a vendor command with the plain VendorCommonResponse.
 * The vendor and product IDs go to the base, then onto the param, so the two agree.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetLightEffectParam;

/**
 * Alarm clock: sets the breathing light (custom op 64).
 */
public class ZiMiAlarmSetLightEffectCmd extends VendorCmdWithResponse<ZiMiAlarmSetLightEffectParam, VendorCommonResponse> {

    public ZiMiAlarmSetLightEffectCmd(int vendorID, int productID, ZiMiAlarmSetLightEffectParam param) {
        super("ZiMiAlarmSetLightEffectCmd", param, vendorID, productID);
        // The param must not be null, because it is dereferenced right after super.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
