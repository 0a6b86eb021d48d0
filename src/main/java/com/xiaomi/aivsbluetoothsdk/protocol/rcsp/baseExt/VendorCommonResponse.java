package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

import java.util.Arrays;

/**
 * Response of a vendor command (opcode F1). Its payload starts with the 5-byte header
 * {@code ID(2) ID(2) customOp(1)}; data2Response reads that header. The vendor parsers
 * (ParseZiMiCmd and its siblings) turn the raw payload into a typed subclass.
 */
public class VendorCommonResponse extends CommonResponse {

    private int vendorID;
    private int productID;
    private int customOpCode;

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

    public int getCustomOpCode() {
        return customOpCode;
    }

    public void setCustomOpCode(int customOpCode) {
        this.customOpCode = customOpCode;
    }

    /**
     * Reads the header in the order the vendor parsers use (first ID as product, second as
     * vendor, then the custom op). Shorter data leaves the fields as they are.
     */
    public void data2Response(byte[] data) {
        if (data == null || data.length < 5) {
            return;
        }
        setProductID(CHexConver.bytesToInt(data[0], data[1]));
        setVendorID(CHexConver.bytesToInt(data[2], data[3]));
        setCustomOpCode(CHexConver.byteToInt(data[4]));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{rawData=" + Arrays.toString(getRawData())
                + " xmOpCode=" + getXmOpCode() + " vendorID=" + Integer.toHexString(vendorID)
                + " productID=" + Integer.toHexString(productID)
                + " customOpCode=" + customOpCode + '}';
    }
}
