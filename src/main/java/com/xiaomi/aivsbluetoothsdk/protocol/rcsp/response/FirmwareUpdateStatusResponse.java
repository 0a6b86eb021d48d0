package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of FirmwareUpdateStatus (0xE6): payload {@code [result]}, RCSP.UPGRADE_RESULT_*
 * (0 complete). An empty payload reads -1.
 */
public class FirmwareUpdateStatusResponse extends CommonResponse {

    private int result = -1;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload != null && payload.length >= 1) {
            result = CHexConver.byteToInt(payload[0]);
        }
    }

    public int getResult() {
        return result;
    }
}
