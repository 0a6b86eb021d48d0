package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of SetPhoneVirtualAddr (0x0C): the address bytes as given.
 */
public class SetPhoneVirtualAddrParam extends BaseParam {

    public SetPhoneVirtualAddrParam(byte[] data) {
        setParamData(data);
    }
}
