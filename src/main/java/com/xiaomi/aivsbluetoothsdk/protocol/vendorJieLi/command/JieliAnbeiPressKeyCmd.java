package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param.JieliAnbeiPressKeyParam;

/**
 * Key press sent by the device (custom op 1), made from the generic vendor command by
 * ParseJieLiCmd.
 */
public class JieliAnbeiPressKeyCmd extends VendorCmdWithResponse<JieliAnbeiPressKeyParam, VendorCommonResponse> {

    /**
     * The param is stamped with the same vendor and product IDs that the command receives.
     */
    public JieliAnbeiPressKeyCmd(JieliAnbeiPressKeyParam param, int vendorID, int productID) {
        super("JieliAnbeiPressKeyCmd", param, vendorID, productID);
        param.setVendorID(vendorID);
        param.setProductID(productID);
    }
}
