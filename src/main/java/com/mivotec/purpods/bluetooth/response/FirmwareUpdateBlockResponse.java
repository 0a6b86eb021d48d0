/*
 * Carries a result fixed at construction plus three ints: next block offset, next block length and
 * send delay in ms. The three ints start at 0 and are filled by setters. The class extends the
 * external protocol package's CommonResponse.
 */
package com.mivotec.purpods.bluetooth.response;

public class FirmwareUpdateBlockResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    /**
     * No setter exists, so this value can only come through the constructor.
     */
    private int result;

    private int nextUpdateBlockOffsetAddr;

    private int nextUpdateBlockLen;

    private int sendDelayMs;

    public FirmwareUpdateBlockResponse(int result) {
        this.result = result;
    }

    public int getNextUpdateBlockLen() {
        return nextUpdateBlockLen;
    }

    public int getNextUpdateBlockOffsetAddr() {
        return nextUpdateBlockOffsetAddr;
    }

    public int getResult() {
        return result;
    }

    public int getSendDelayMs() {
        return sendDelayMs;
    }

    public void setNextUpdateBlockLen(int nextUpdateBlockLen) {
        this.nextUpdateBlockLen = nextUpdateBlockLen;
    }

    public void setNextUpdateBlockOffsetAddr(int nextUpdateBlockOffsetAddr) {
        this.nextUpdateBlockOffsetAddr = nextUpdateBlockOffsetAddr;
    }

    public void setSendDelayMs(int sendDelayMs) {
        this.sendDelayMs = sendDelayMs;
    }

    @Override
    public String toString() {
        // Prints raw data as a length (0 when unset), then the opcode and result on new lines,
        // then the three block fields separated by commas.
        return "FirmwareUpdateBlockResponse{" +
                "rawData size =" + ((getRawData() == null) ? 0 : getRawData().length) +
                "\nxmOpCode=" + getXmOpCode() +
                "\nresult=" + result +
                ", nextUpdateBlockOffsetAddr=" + nextUpdateBlockOffsetAddr +
                ", nextUpdateBlockLen=" + nextUpdateBlockLen +
                ", sendDelayMs=" + sendDelayMs +
                '}';
    }
}
