/*
 * Parses a sound-ID band reply into ZiMiBandsData: parseData walks header blocks of type, channel
 * and count, each followed by that many frequency and gain pairs. The dataLen and arrData setters
 * are separate, and parseData leaves those fields unchanged.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZMIBand;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiBandsData;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

import java.util.ArrayList;
import java.util.Arrays;

public class ZimiGetDefaultSoundIDResponse extends VendorCommonResponse {
    private int dataLen;
    private byte[] arrData;
    private ZiMiBandsData zmiBandData;

    public ZiMiBandsData getBandData() {
        return zmiBandData;
    }

    public byte[] getData() {
        return arrData;
    }

    public int getDataLen() {
        return dataLen;
    }

    // 读取对耳音频调节BAND参数
    public void parseData(byte[] data) {
        // A null data array throws at this check; only arrays longer than five bytes go to the
        // inherited data2Response.
        if (data.length > 5) {
            data2Response(data);
        }
        // Band parsing runs only for exactly 183 bytes; any other length leaves zmiBandData as it
        // was.
        if (data.length == 183) {
            int index = 5;
            while (index + 3 <= data.length) {
                zmiBandData = new ZiMiBandsData();

                zmiBandData.setType(CHexConver.byteToInt(data[index++]));
                zmiBandData.setChannel(CHexConver.byteToInt(data[index++]));
                zmiBandData.setLength(CHexConver.byteToInt(data[index++]));
                ArrayList<ZMIBand> bands = new ArrayList<>();
                // The loop stops early when fewer than 4 bytes remain, so a count byte larger than
                // the data yields fewer bands than getLength reports.
                for (int i = 0; i < zmiBandData.getLength() && index + 4 <= data.length; i++) {
                    ZMIBand band = new ZMIBand();
                    // Java evaluates arguments left to right, so the first byte read becomes the
                    // first argument.
                    band.freq = CHexConver.bytesToShort(data[index++], data[index++]);
                    band.gain = CHexConver.bytesToShort(data[index++], data[index++]);
                    bands.add(band);
                }
                zmiBandData.setBands(bands);
            }
        }
    }

    public void setData(byte[] arrData) {
        this.arrData = arrData;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public String toString() {
        return "ZimiGetDefaultSoundIDResponse{" +
                "dataLen=" + dataLen +
                ", arrData=" + Arrays.toString(arrData) +
                '}';
    }
}
