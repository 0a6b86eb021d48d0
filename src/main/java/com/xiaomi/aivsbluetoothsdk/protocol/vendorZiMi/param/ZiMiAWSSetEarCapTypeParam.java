/*
 * Builds a request that carries an earbud case status byte and a type byte after the
 * VendorCommonParam header; it overrides no parsing, so replies go to the inherited parsePacket.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiAWSSetEarCapTypeParam extends VendorCommonParam {

    public ZiMiAWSSetEarCapTypeParam(int ear_cap_status, int ear_cap_type_num) {
        // 0x95 is 149, the same value ZiMiTwsSetEarCapTypeParam passes, and both lay out their
        // bytes alike.
        super(0x95);
        status = ear_cap_status;
        type = ear_cap_type_num;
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

    private int status;
    private int type;

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] statusValue = new byte[1];
        statusValue[0] = (byte) status;
        byte[] typeValue = new byte[1];
        typeValue[0] = (byte) type;

        byte [] payload = new byte[bytes.length + statusValue.length + typeValue.length];
        System.arraycopy(bytes,0,payload,0,bytes.length);
        System.arraycopy(statusValue,0,payload,bytes.length,statusValue.length);
        // The offset adds typeValue.length, which is 1 like statusValue.length, so the type byte
        // lands right after the status byte; a 3-byte header puts status at index 3 and type at
        // index 4.
        System.arraycopy(typeValue,0,payload,bytes.length + typeValue.length,statusValue.length);

        return payload;
    }
}
