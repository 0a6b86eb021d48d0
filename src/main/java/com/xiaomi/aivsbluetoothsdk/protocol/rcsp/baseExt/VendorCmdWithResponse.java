package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;

/**
 * A vendor command: opcode F1, body {@code [SN][VID PID customOp payload]} from its
 * VendorCommonParam. Its response payload is first kept raw in a VendorCommonResponse
 * (parseResponse); the vendor parser chosen by the vendor ID then replaces it with the typed
 * response (ParseZiMiCmd.convert2ZiMiNZBT01Command and its siblings).
 */
public class VendorCmdWithResponse<P extends VendorCommonParam, R extends VendorCommonResponse>
        extends CommandWithParamAndResponse<P, R> {

    private final int vendorID;
    private final int productID;

    public VendorCmdWithResponse(String name, P param, int vendorID, int productID) {
        super(BasePacket.OPCODE_VENDOR, name, param);
        this.vendorID = vendorID;
        this.productID = productID;
    }

    /**
     * Declared again so that the raw type's getParam and getResponse give the vendor classes.
     */
    @Override
    public P getParam() {
        return super.getParam();
    }

    @Override
    public R getResponse() {
        return super.getResponse();
    }

    public int getVendorID() {
        return vendorID;
    }

    public int getProductID() {
        return productID;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected R createResponse() {
        return (R) new VendorCommonResponse();
    }
}
