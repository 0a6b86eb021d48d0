package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmUpdateAlarmParam;

/**
 * Alarm clock: changes an alarm (custom op 5).
 */
public class ZimiAlarmUpdateAlarmCmd extends VendorCmdWithResponse<ZiMiAlarmUpdateAlarmParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZimiAlarmUpdateAlarmCmd(int vendorID, int productID, ZiMiAlarmUpdateAlarmParam param) {
        super("ZimiAlarmUpdateAlarmCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
