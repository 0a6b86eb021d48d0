package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of EnterUpdateMode (0xE3): payload {@code [flag] offset(4) length(2) [crc32 flag]}:
 * whether the device can update (0 yes), where the first block starts and how long it is. The
 * CRC32 flag byte is read only when the first block is 10 bytes long, else it is 0. An empty
 * payload reads flag -1.
 */
public class EnterUpdateModeResponse extends CommonResponse {

    private int canUpdateFlag = -1;
    private int firstDataOffsetAddr;
    private int firstDataLen;
    private int crc32Flag;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload == null || payload.length < 1) {
            return;
        }
        canUpdateFlag = CHexConver.byteToInt(payload[0]);
        if (payload.length >= 7) {
            firstDataOffsetAddr = CHexConver.bytesToInt(
                    new byte[]{payload[1], payload[2], payload[3], payload[4]});
            firstDataLen = CHexConver.bytesToInt(payload[5], payload[6]);
            if (firstDataLen == 10 && payload.length >= 8) {
                crc32Flag = CHexConver.byteToInt(payload[7]);
            }
        }
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }

    public int getFirstDataOffsetAddr() {
        return firstDataOffsetAddr;
    }

    public int getFirstDataLen() {
        return firstDataLen;
    }

    public int getCRC32Flag() {
        return crc32Flag;
    }
}
