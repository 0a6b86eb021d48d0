package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmUpdateRemindParam;

/**
 * Alarm clock: changes a reminder (custom op 10).
 */
public class ZimiAlarmUpdateRemindCmd extends VendorCmdWithResponse<ZiMiAlarmUpdateRemindParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZimiAlarmUpdateRemindCmd(int vendorID, int productID, ZiMiAlarmUpdateRemindParam param) {
        super("ZimiAlarmUpdateRemindCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
