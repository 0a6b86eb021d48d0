package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

import java.util.Arrays;

/**
 * Param of a vendor command (opcode F1). getParamData() is the 5-byte header
 * {@code VID(2) PID(2) customOp(1)}, big-endian, followed by the payload given to parsePacket
 * (none for a param built on the phone; subclasses append their own fields after the header).
 */
public class VendorCommonParam extends BaseParam {

    private int vendorID;
    private int productID;
    private int customOp;
    private byte[] payload = new byte[0];

    public VendorCommonParam() {
    }

    public VendorCommonParam(int customOp) {
        this.customOp = customOp;
    }

    public VendorCommonParam(int customOp, int vendorID, int productID) {
        this.customOp = customOp;
        this.vendorID = vendorID;
        this.productID = productID;
    }

    public int getCustomOp() {
        return customOp;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    @Override
    public byte[] getParamData() {
        byte[] data = new byte[5 + payload.length];
        System.arraycopy(CHexConver.int2byte2(vendorID), 0, data, 0, 2);
        System.arraycopy(CHexConver.int2byte2(productID), 0, data, 2, 2);
        data[4] = (byte) customOp;
        System.arraycopy(payload, 0, data, 5, payload.length);
        return data;
    }

    /**
     * Takes the bytes after the 5-byte header of a received vendor command.
     */
    @Override
    public void parsePacket(byte[] body) {
        payload = body == null ? new byte[0] : body;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{vendorID=" + Integer.toHexString(vendorID)
                + " productID=" + Integer.toHexString(productID) + " customOp=" + customOp
                + " paramData=" + Arrays.toString(getParamData()) + '}';
    }
}
