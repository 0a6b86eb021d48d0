package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmStartRingPreviewParam;

/**
 * Alarm clock: plays a ring (custom op 23).
 */
public class ZiMiAlarmStartRingPreviewCmd extends VendorCmdWithResponse<ZiMiAlarmStartRingPreviewParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiAlarmStartRingPreviewCmd(int vendorID, int productID, ZiMiAlarmStartRingPreviewParam param) {
        super("ZiMiAlarmStartRingPreviewCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
