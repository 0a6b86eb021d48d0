/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetDeviceNameParam;

public class ZiMiTwsSetDeviceNameCmd extends VendorCmdWithResponse<ZiMiTwsSetDeviceNameParam, VendorCommonResponse> {

    public ZiMiTwsSetDeviceNameCmd(ZiMiTwsSetDeviceNameParam param, int vendorID, int productID) {
        super("ZiMiTwsSetDeviceNameCmd", param, vendorID, productID);
        // The parameter receives both IDs too, in place, so reusing it carries the latest IDs.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
