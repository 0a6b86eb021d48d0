package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSwitchKeypressParam;

/**
 * Alarm clock: switches a key (custom op 65).
 */
public class ZiMiAlarmSwitchKeypressCmd extends VendorCmdWithResponse<ZiMiAlarmSwitchKeypressParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZiMiAlarmSwitchKeypressCmd(int vendorID, int productID, ZiMiAlarmSwitchKeypressParam param) {
        super("ZiMiAlarmSwitchKeypressCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
