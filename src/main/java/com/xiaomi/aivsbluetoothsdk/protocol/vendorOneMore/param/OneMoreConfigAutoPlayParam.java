/*
 * Serializes the auto play switch: the inherited vendor header, then a three-byte config TLV
 * appended right after it.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore.param;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Auto play setting (custom op 2): the header, then the config TLV
 * [02][RCSP.ONEMORE_CONFIG_AUTOPLAY][0 off, 1 on].
 */
public class OneMoreConfigAutoPlayParam extends VendorCommonParam {

    private final byte autoPlay;

    public OneMoreConfigAutoPlayParam(byte autoPlay) {
        super(2);
        this.autoPlay = autoPlay;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Length 2 counts the config ID plus the value byte; autoPlay is sent exactly as given,
        // with no check that it is 0 or 1.
        byte[] body = new byte[]{2, (byte) RCSP.ONEMORE_CONFIG_AUTOPLAY, autoPlay};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
