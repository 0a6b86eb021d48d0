/*
 * Creates a vendor command with a response that wraps the caller's ZiMiTwsStartSoundIdCALIParam
 * under its name, together with the given vendor and product IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsStartSoundIdCALIParam;

public class ZiMiTwsStartSoundIdCALICmd extends VendorCmdWithResponse<ZiMiTwsStartSoundIdCALIParam, VendorCommonResponse> {
    public ZiMiTwsStartSoundIdCALICmd(ZiMiTwsStartSoundIdCALIParam param, int vendorId, int productId) {
        super("ZiMiTwsStartSoundIdCALICmd", param,vendorId,productId);
        // After the base constructor runs, the IDs are copied onto the param as well, so command
        // and param carry matching values; a null param throws here.
        param.setVendorID(vendorId);
        param.setProductID(productId);
    }
}
