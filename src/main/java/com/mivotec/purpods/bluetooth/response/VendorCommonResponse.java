/*
 * Adds vendor ID, product ID and a custom opcode, all ints defaulting to 0, to the external
 * protocol package's CommonResponse. It prints them with the inherited raw data and opcode.
 */
package com.mivotec.purpods.bluetooth.response;

import java.util.Arrays;

public class VendorCommonResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int vendorID;
    private int productID;
    private int customOpCode;

    public int getCustomOpCode() {
        return customOpCode;
    }

    public int getProductID() {
        return productID;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setCustomOpCode(int customOpCode) {
        this.customOpCode = customOpCode;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    @Override
    public String toString() {
        // IDs print in hex via Integer.toHexString, so 255 shows as ff and a negative ID such as
        // -1 as ffffffff; customOpCode stays decimal.
        return "VendorCommonResponse{" +
                "rawData=" + Arrays.toString(getRawData()) +
                "\nxmOpCode=" + getXmOpCode() +
                " vendorID=" + Integer.toHexString(vendorID) +
                " productID=" + Integer.toHexString(productID) +
                "\ncustomOpCode=" + customOpCode +
                '}';
    }
}
