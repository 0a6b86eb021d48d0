/*
 * Holds one response's raw byte array, stored and returned by reference without copying.
 */
package com.mivotec.purpods.bluetooth.response;

import java.util.Arrays;

public class BaseResponse {

    private byte[] rawData;

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when rawData is unset, or signed values such as [1, -2].
        return "BaseResponse{" +
                "rawData=" + Arrays.toString(rawData) +
                '}';
    }
}
