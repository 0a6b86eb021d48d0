package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of a firmware block (0xE5): payload {@code [result] offset(4) length(2) delay(2)}:
 * result 0 is fine, then the next block the device wants and how long to wait before sending
 * it (ms). Offset and length 0 mean all blocks are in. An empty payload reads result -1.
 */
public class FirmwareUpdateBlockResponse extends CommonResponse {

    private int result = -1;
    private int nextUpdateBlockOffsetAddr;
    private int nextUpdateBlockLen;
    private int sendDelayMs;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload == null || payload.length < 1) {
            return;
        }
        result = CHexConver.byteToInt(payload[0]);
        if (payload.length >= 7) {
            nextUpdateBlockOffsetAddr = CHexConver.bytesToInt(
                    new byte[]{payload[1], payload[2], payload[3], payload[4]});
            nextUpdateBlockLen = CHexConver.bytesToInt(payload[5], payload[6]);
        }
        if (payload.length >= 9) {
            sendDelayMs = CHexConver.bytesToInt(payload[7], payload[8]);
        }
    }

    public int getResult() {
        return result;
    }

    public int getNextUpdateBlockOffsetAddr() {
        return nextUpdateBlockOffsetAddr;
    }

    public int getNextUpdateBlockLen() {
        return nextUpdateBlockLen;
    }

    public int getSendDelayMs() {
        return sendDelayMs;
    }
}
