package com.mivotec.purpods.bluetooth.response;

/**
 * Reply to "get update file offset" (E1): where the device wants the firmware file's header block,
 * and its length.
 */
public class UpdateFileOffsetResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int updateFileFlagOffset;

    private int updateFileFlagLen;

    public int getUpdateFileFlagOffset() {
        return updateFileFlagOffset;
    }

    public void setUpdateFileFlagOffset(int updateFileFlagOffset) {
        this.updateFileFlagOffset = updateFileFlagOffset;
    }

    public int getUpdateFileFlagLen() {
        return updateFileFlagLen;
    }

    public void setUpdateFileFlagLen(int updateFileFlagLen) {
        this.updateFileFlagLen = updateFileFlagLen;
    }

    @Override
    public String toString() {
        return "UpdateFileOffsetResponse{" +
                "updateFileFlagOffset=" + updateFileFlagOffset +
                ", updateFileFlagLen=" + updateFileFlagLen +
                '}';
    }
}
