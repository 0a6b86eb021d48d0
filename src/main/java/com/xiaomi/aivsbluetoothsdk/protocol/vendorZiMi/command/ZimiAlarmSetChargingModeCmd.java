package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZimiAlarmSetChargingModeParam;

/**
 * Alarm clock: sets the charging mode (custom op 66).
 */
public class ZimiAlarmSetChargingModeCmd extends VendorCmdWithResponse<ZimiAlarmSetChargingModeParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public ZimiAlarmSetChargingModeCmd(ZimiAlarmSetChargingModeParam param, int vendorID, int productID) {
        super("ZimiAlarmSetChargingModeCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
