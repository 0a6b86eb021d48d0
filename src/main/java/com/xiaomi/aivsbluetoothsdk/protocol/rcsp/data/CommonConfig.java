package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.data;

/**
 * One device setting of the config commands (F2 set, F3 get, F4 notify), sent as
 * {@code [length][00][type][value...]}: length counts the two type bytes and the value.
 */
public class CommonConfig {

    private byte length;
    private byte type;
    private byte[] value = new byte[0];

    public CommonConfig() {
    }

    public CommonConfig(byte length, byte type, byte[] value) {
        this.length = length;
        this.type = type;
        this.value = value;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] toBytes() {
        byte[] data = new byte[3 + value.length];
        data[0] = length;
        data[2] = type;
        System.arraycopy(value, 0, data, 3, value.length);
        return data;
    }
}
