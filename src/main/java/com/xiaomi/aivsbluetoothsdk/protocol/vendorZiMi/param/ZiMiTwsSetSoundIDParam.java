/*
 * Encodes a channel byte followed by a variable-length sound ID block after the VendorCommonParam
 * header. parsePacket splits a reply the same way, putting the first byte in channel and the rest
 * in data.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 设置sound ID
 */
public class ZiMiTwsSetSoundIDParam extends VendorCommonParam {

    private byte channel;
    private byte[] data;

    public ZiMiTwsSetSoundIDParam() {
    }

    public ZiMiTwsSetSoundIDParam(byte channel, byte[] data) {
        super(133);
        this.channel = channel;
        this.data = data;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] mChannel = new byte[1];
        mChannel[0] = channel;

        // data must be non-null. The payload is the header plus 1 plus data.length; for example, a
        // 3-byte header and 10 data bytes give 14.
        byte[] payload = new byte[bytes.length + mChannel.length + data.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(mChannel, 0, payload, bytes.length, mChannel.length);
        System.arraycopy(data, 0, payload, bytes.length + mChannel.length, data.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // offset++ reads index 0 and leaves offset at 1, so the copy below starts at the second
        // byte. A 4-byte body gives channel body[0] and three data bytes; a one-byte body gives
        // empty data, and an empty body throws.
        channel = body[offset++];
        data = new byte[body.length - offset];
        System.arraycopy(body, offset, data, 0, body.length - offset);
    }
}
