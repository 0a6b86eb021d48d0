package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetDeviceInfoParam;

/**
 * Alarm clock: reads the device state (custom op 1); ParseZiMiCmd turns the reply into a
 * ZiMiAlarmGetDeviceInfoResponse.
 */
public class ZiMiAlarmGetDeviceInfoCmd extends VendorCmdWithResponse<ZiMiAlarmGetDeviceInfoParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiAlarmGetDeviceInfoCmd(int vendorID, int productID, ZiMiAlarmGetDeviceInfoParam param) {
        super("ZiMiAlarmGetDeviceInfoCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
