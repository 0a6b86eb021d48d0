/*
 * Encodes a case status and a case type as two single bytes after the VendorCommonParam header.
 * parsePacket reads them back into the same int fields from the first two bytes of a reply.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 设置耳机仓类型
 */
public class ZiMiTwsSetEarCapTypeParam extends VendorCommonParam {

    private int status;
    private int type;

    public ZiMiTwsSetEarCapTypeParam() {
    }

    public ZiMiTwsSetEarCapTypeParam(int status, int type) {
        super(149);
        this.status = status;
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] statusValue = new byte[1];
        statusValue[0] = (byte) status;
        byte[] typeValue = new byte[1];
        // Each cast keeps only the low 8 bits, so a type of 300 is sent as 44.
        typeValue[0] = (byte) type;

        byte [] payload = new byte[bytes.length + statusValue.length + typeValue.length];
        System.arraycopy(bytes,0,payload,0,bytes.length);
        System.arraycopy(statusValue,0,payload,bytes.length,statusValue.length);
        // Both arrays are one byte long, so the offset bytes.length + 1 places type right after
        // status.
        System.arraycopy(typeValue,0,payload,bytes.length + typeValue.length,statusValue.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        // A body shorter than two bytes throws ArrayIndexOutOfBoundsException, and bytes above
        // 0x7F become negative ints.
        status = body[0];
        type = body[1];
    }
}
