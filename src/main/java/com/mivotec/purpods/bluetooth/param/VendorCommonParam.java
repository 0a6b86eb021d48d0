/*
 * Builds a fixed five-byte payload from a vendor ID, a product ID and a custom operation code, in
 * place of whatever BaseParam would return. The single-argument constructor leaves both IDs at 0,
 * so they encode as zero bytes unless the setters fill them.
 */
package com.mivotec.purpods.bluetooth.param;

import com.mivotec.purpods.bluetooth.util.CHexConver;

import java.util.Arrays;

public class VendorCommonParam extends BaseParam
{
    private int vendorID;
    private int productID;
    private int customOp;

    public VendorCommonParam(int customOp)
    {
        this.customOp = customOp;
    }

    public VendorCommonParam(int customOp, int vendorID, int productID)
    {
        this.customOp = customOp;
        this.vendorID = vendorID;
        this.productID = productID;
    }

    public int getCustomOp()
    {
        return customOp;
    }

    /**
     * Bytes 0-1 come from CHexConver.int2byte2(vendorID) and bytes 2-3 from int2byte2(productID).
     * Byte 4 is the low eight bits of customOp, e.g. customOp 0x1F2 is stored as 0xF2. An array
     * passed to setParamData is not included.
     */
    @Override public byte[] getParamData()
    {
        byte[] byteB = CHexConver.int2byte2(vendorID);
        byte[] byteC = CHexConver.int2byte2(productID);
        byte[] byteData = new byte[5];
        System.arraycopy(byteB, 0, byteData, 0, 2);
        System.arraycopy(byteC, 0, byteData, 2, 2);
        byteData[4] = (byte) getCustomOp();
        return byteData;
    }

    public int getProductID()
    {
        return productID;
    }

    public int getVendorID()
    {
        return vendorID;
    }

    public void setProductID(int productID)
    {
        this.productID = productID;
    }

    public void setVendorID(int vendorID)
    {
        this.vendorID = vendorID;
    }

    /**
     * Prints the IDs in hex without leading zeros and rebuilds the payload through getParamData,
     * so the output follows the current field values.
     */
    @Override public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("VendorCommonParam{");
        builder.append(" xmOpCode=").append(getXmOpCode());
        builder.append(" vendorID=").append(Integer.toHexString(vendorID));
        builder.append(" productID=").append(Integer.toHexString(productID));
        builder.append(" customOp=").append(customOp);
        builder.append(" paramData=").append(Arrays.toString(getParamData()));
        builder.append("}");
        return builder.toString();
    }
}
