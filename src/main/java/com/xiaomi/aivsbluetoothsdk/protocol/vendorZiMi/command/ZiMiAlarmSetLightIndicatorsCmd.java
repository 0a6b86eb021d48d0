/*
 * Sends a ZiMiAlarmSetLightIndicatorsParam as a vendor command with the plain VendorCommonResponse
 * as its reply. The constructor gives the vendor and product IDs to the base and copies them onto
 * the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetLightIndicatorsParam;

/**
 * Alarm clock: switches the front light (custom op 16).
 */
public class ZiMiAlarmSetLightIndicatorsCmd extends VendorCmdWithResponse<ZiMiAlarmSetLightIndicatorsParam, VendorCommonResponse> {

    /**
     * Takes the IDs before the param, the reverse of the order the base constructor uses.
     */
    public ZiMiAlarmSetLightIndicatorsCmd(int vendorID, int productID, ZiMiAlarmSetLightIndicatorsParam param) {
        super("ZiMiAlarmSetLightIndicatorsCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
