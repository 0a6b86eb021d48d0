package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of GetDeviceRunInfo (0x09). The payload is TLVs {@code [len][id][value]}: read here
 * are 0 EDR address and 1 BLE address (6 bytes each, first byte first, read as
 * "AA:BB:CC:DD:EE:FF"), 4 power mode, 5 vendor data (raw) and 10 auto play; other IDs are
 * skipped. Reading stops at a TLV that runs past the end.
 */
public class GetDeviceRunInfoResponse extends CommonResponse {

    private String edrAddr;
    private String bleAddr;
    private int powerMode;
    private byte[] vendorData;
    private int autoPlay = -1;

    @Override
    public void parseData(byte[] payload) {
        super.parseData(payload);
        if (payload == null) {
            return;
        }
        int i = 0;
        while (i + 2 <= payload.length) {
            int len = CHexConver.byteToInt(payload[i]);
            if (len < 1 || i + 1 + len > payload.length) {
                return;
            }
            int id = CHexConver.byteToInt(payload[i + 1]);
            byte[] v = new byte[len - 1];
            System.arraycopy(payload, i + 2, v, 0, v.length);
            i += 1 + len;
            if (v.length > 0) {
                readAttr(id, v);
            }
        }
    }

    private void readAttr(int id, byte[] v) {
        switch (id) {
            case 0:
                edrAddr = address(v);
                break;
            case 1:
                bleAddr = address(v);
                break;
            case 4:
                powerMode = CHexConver.byteToInt(v[0]);
                break;
            case 5:
                vendorData = v;
                break;
            case 10:
                autoPlay = CHexConver.byteToInt(v[0]);
                break;
            default:
                break;
        }
    }

    private static String address(byte[] v) {
        return CHexConver.byte2HexStr(v, v.length).replace(' ', ':');
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public int getPowerMode() {
        return powerMode;
    }

    /**
     * The vendor's own bytes, null when the device did not report them.
     */
    public byte[] getVendorData() {
        return vendorData;
    }

    /**
     * Auto play flag, -1 when the device did not report it.
     */
    public int getAutoPlay() {
        return autoPlay;
    }
}
