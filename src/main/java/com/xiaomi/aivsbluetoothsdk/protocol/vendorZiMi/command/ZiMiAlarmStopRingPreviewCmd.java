/*
 * Sends a command that carries only the common vendor param; with no createResponse override, its
 * reply is typed as a plain VendorCommonResponse.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * Alarm clock: stops the ring preview (custom op 24).
 */
public class ZiMiAlarmStopRingPreviewCmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {

    public ZiMiAlarmStopRingPreviewCmd(int vendorID, int productID) {
        // Op 24 and both IDs are put into the param here, so the caller passes no param.
        super("ZiMiAlarmStopRingPreviewCmd", new VendorCommonParam(24, vendorID, productID), vendorID, productID);
    }
}
