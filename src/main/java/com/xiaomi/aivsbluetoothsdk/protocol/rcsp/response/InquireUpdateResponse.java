package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of the update inquiry (0xE2): payload {@code [flag]}, RCSP.RESULT_* (0 can update).
 * An empty payload reads -1.
 */
public class InquireUpdateResponse extends CommonResponse {

    private int canUpdateFlag = -1;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload != null && payload.length >= 1) {
            canUpdateFlag = CHexConver.byteToInt(payload[0]);
        }
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }
}
