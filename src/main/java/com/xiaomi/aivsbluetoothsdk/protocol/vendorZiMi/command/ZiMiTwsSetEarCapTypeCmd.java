/*
 * Wraps a caller-built parameter in a vendor command that expects a common response, tagged with
 * the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEarCapTypeParam;

public class ZiMiTwsSetEarCapTypeCmd extends VendorCmdWithResponse<ZiMiTwsSetEarCapTypeParam, VendorCommonResponse> {

    public ZiMiTwsSetEarCapTypeCmd(ZiMiTwsSetEarCapTypeParam param, int vendorID, int productID) {
        super("ZiMiTwsSetEarCapTypeCmd", param, vendorID, productID);
        // Both IDs are also written into the parameter object, which is changed in place.
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
