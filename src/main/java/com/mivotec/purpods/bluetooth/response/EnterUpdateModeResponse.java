/*
 * Holds the device's answer to entering update mode as plain values. The result is fixed at
 * construction. The first block's offset, its length and the CRC32 flag are filled in later by
 * setters and read as 0 until then.
 */
package com.mivotec.purpods.bluetooth.response;

/**
 * Reply to "enter update mode" (E3): the result, then where the first firmware block starts, its
 * length, and whether the device checks a CRC32.
 */
public class EnterUpdateModeResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int result;

    private int firstDataOffsetAddr;

    private int firstDataLen;

    private int CRC32Flag;

    /**
     * Only the result comes in through the constructor, so whoever parses the reply must call the
     * three setters before anyone reads those fields.
     */
    public EnterUpdateModeResponse(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public int getFirstDataOffsetAddr() {
        return firstDataOffsetAddr;
    }

    public void setFirstDataOffsetAddr(int firstDataOffsetAddr) {
        this.firstDataOffsetAddr = firstDataOffsetAddr;
    }

    public int getFirstDataLen() {
        return firstDataLen;
    }

    public void setFirstDataLen(int firstDataLen) {
        this.firstDataLen = firstDataLen;
    }

    public int getCRC32Flag() {
        return CRC32Flag;
    }

    public void setCRC32Flag(int CRC32Flag) {
        this.CRC32Flag = CRC32Flag;
    }

    /**
     * Lists all four values, unsigned conversion aside, as plain decimal ints for logging.
     */
    @Override
    public String toString() {
        return "EnterUpdateModeResponse{" +
                "result=" + result +
                ", firstDataOffsetAddr=" + firstDataOffsetAddr +
                ", firstDataLen=" + firstDataLen +
                ", CRC32Flag=" + CRC32Flag +
                '}';
    }
}
