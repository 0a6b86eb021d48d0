/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMi2ClickEndCallParam;

/**
 * Desc: 双击挂断
 */
public class ZiMi2ClickEndCallCmd extends VendorCmdWithResponse<ZiMi2ClickEndCallParam, VendorCommonResponse> {

    public ZiMi2ClickEndCallCmd(ZiMi2ClickEndCallParam param, int vendorID, int productID) {
        super("ZiMi2ClickEndCallCmd", param, vendorID, productID);
        // Writes the IDs into the parameter itself, so a reused parameter keeps the IDs of the
        // last command built.
        param.setVendorID(vendorID);
        param.setProductID(productID);

    }
}
