/*
 * Wraps a caller-built status parameter in a vendor command that expects a common response. Unlike
 * the sibling commands, its constructor takes the IDs before the parameter.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiReportDeviceStatusParam;

/**
 * Desc: 通知设备操作状态.
 */
public class ZiMiReportDeviceStatusCmd extends VendorCmdWithResponse<ZiMiReportDeviceStatusParam, VendorCommonResponse> {
    public ZiMiReportDeviceStatusCmd(int vendorID, int productID, ZiMiReportDeviceStatusParam param) {
        super("ZiMiReportDeviceStatusCmd", param, vendorID, productID);
        // The parameter itself is also updated with both IDs, in place.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
