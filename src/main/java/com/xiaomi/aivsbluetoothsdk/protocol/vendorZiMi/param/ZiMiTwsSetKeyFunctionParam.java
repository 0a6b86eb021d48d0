package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZimiFunctionKey;

/**
 * Key function (custom op 81): the header, then the key's 4 bytes (type, operation, definition,
 * extend).
 */
public class ZiMiTwsSetKeyFunctionParam extends VendorCommonParam {

    private final ZimiFunctionKey functionKey;

    public ZiMiTwsSetKeyFunctionParam(ZimiFunctionKey functionKey) {
        super(81);
        this.functionKey = functionKey;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = functionKey.getRawData();
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
