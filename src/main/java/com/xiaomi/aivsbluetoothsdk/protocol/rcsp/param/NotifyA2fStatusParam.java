package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the A2F status (0x10): the TLV [02][00][session status].
 */
public class NotifyA2fStatusParam extends BaseParam {

    private int sessionStatus;

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{0x02, 0x00, (byte) sessionStatus};
    }
}
