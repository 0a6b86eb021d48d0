/*
 * Turns a hearing-health reply into an array of values, each built from two consecutive bytes
 * after a five-byte lead-in.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

import java.util.Arrays;

public class ZiMiTWSHearingHealthDataResponse extends VendorCommonResponse {
    private int dataLen;
    private byte[] arrData;
    private int[] HealthData;

    public byte[] getData() {
        return arrData;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int[] getHealthData() {
        return HealthData;
    }

    /**
     * Reads dataLen, so setDataLen must be called first. With dataLen 17 and a 20-byte array,
     * (17-5)/2 gives 6 values taken from bytes 5 to 16. If dataLen is under 17 or the data is
     * null, HealthData keeps its old value.
     */
    public void setData(byte[] arrData) {
        this.arrData = arrData;
        if (dataLen >= 17 && arrData != null) {
            int healthSize = Math.max(0, (Math.min(dataLen, arrData.length) - 5) / 2);
            int healthDataIndex = 5;
            HealthData = new int[healthSize];
            for (int i = 0; i < healthSize; i++) {
                HealthData[i] = CHexConver.bytesToInt(
                        arrData[healthDataIndex], arrData[healthDataIndex + 1]);
                healthDataIndex += 2;
            }
        }
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public String toString() {
        return "ZiMiTWSHearingHealthDataResponse{" +
                "dataLen=" + dataLen +
                ", arrData=" + Arrays.toString(arrData) +
                ", HealthData=" + Arrays.toString(HealthData) +
                '}';
    }
}
