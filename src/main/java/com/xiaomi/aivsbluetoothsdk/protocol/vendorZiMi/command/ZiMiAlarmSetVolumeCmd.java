/*
 * Sends a ZiMiAlarmSetVolumeParam as a vendor command and keeps VendorCommonResponse as its reply.
 * The vendor and product IDs go to the base and onto the param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetVolumeParam;

/**
 * Alarm clock: sets a volume (custom op 17).
 */
public class ZiMiAlarmSetVolumeCmd extends VendorCmdWithResponse<ZiMiAlarmSetVolumeParam, VendorCommonResponse> {

    public ZiMiAlarmSetVolumeCmd(int vendorID, int productID, ZiMiAlarmSetVolumeParam param) {
        super("ZiMiAlarmSetVolumeCmd", param, vendorID, productID);
        // Sets the IDs on the param as well, so it carries the same values as the command.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
