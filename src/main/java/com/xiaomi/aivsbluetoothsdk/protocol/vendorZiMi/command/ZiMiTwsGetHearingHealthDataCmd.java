/*
 * Requests vendor custom op 131 through a VendorCommonParam built from the given vendor and
 * product IDs, and expects a common response.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * Desc: 获取听力健康数据.
 */
public class ZiMiTwsGetHearingHealthDataCmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {

    public ZiMiTwsGetHearingHealthDataCmd(int vendorID, int productID) {
        // Callers supply no parameter object; the op number is fixed here.
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(131, vendorID, productID), vendorID, productID);
    }
}
