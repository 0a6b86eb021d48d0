package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of GetUpdateFileOffset (0xE1): payload {@code offset(4) length(2)} of the update
 * file's flag block. A shorter payload leaves both 0.
 */
public class UpdateFileOffsetResponse extends CommonResponse {

    private int updateFileFlagOffset;
    private int updateFileFlagLen;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload != null && payload.length >= 6) {
            updateFileFlagOffset = CHexConver.bytesToInt(
                    new byte[]{payload[0], payload[1], payload[2], payload[3]});
            updateFileFlagLen = CHexConver.bytesToInt(payload[4], payload[5]);
        }
    }

    public int getUpdateFileFlagOffset() {
        return updateFileFlagOffset;
    }

    public int getUpdateFileFlagLen() {
        return updateFileFlagLen;
    }
}
