/*
 * Sends a device name as raw bytes after the VendorCommonParam header and reads a name back as the
 * full reply body. The array is stored by reference, not copied, in both the constructor and
 * setName.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 设置设备名称
 */
public class ZiMiTwsSetDeviceNameParam extends VendorCommonParam {

    private byte[] name;

    public ZiMiTwsSetDeviceNameParam() {
    }

    public ZiMiTwsSetDeviceNameParam(byte[] name) {
        super(146);
        this.name = name;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        // The name bytes are appended with no length prefix or terminator, so only the payload's
        // total size implies their length.
        byte[] payload = new byte[bytes.length + name.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(name, 0, payload, bytes.length, name.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        name = new byte[body.length - offset];
        System.arraycopy(body, offset, name, 0, body.length - offset);
    }
}
