package com.xiaomi.aivsbluetoothsdk.protocol;

/**
 * A chunk of bytes received from a device, with the channel it came on (1 = SPP, 0 = BLE).
 * ProtocolHandler cuts it into frames.
 */
public class ProtocolPacket {
    private int type;
    private byte[] data;

    /**
     * Sets the channel type.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the received bytes.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The received bytes.
     */
    public byte[] getData() {
        return data;
    }
}
