/*
 * Serializes a key press the device reports: the inherited vendor header with one key-event byte
 * appended.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Key press the device reports (custom op 1): the header, then the key event.
 */
public class JieliAnbeiPressKeyParam extends VendorCommonParam {

    private final byte keyEvent;

    public JieliAnbeiPressKeyParam(byte keyEvent) {
        super(1);
        this.keyEvent = keyEvent;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{keyEvent};
        // The result is always exactly one byte longer than the header, with the key event as its
        // last byte.
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
