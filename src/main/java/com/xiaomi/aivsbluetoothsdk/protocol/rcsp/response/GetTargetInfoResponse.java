package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * Response of GetTargetInfo (0x02). The payload is TLVs {@code [len][id][value]} (len counts id
 * and value). Read here: 1 version (first 2 bytes), 3 VID+PID, 5 mandatory-upgrade flag,
 * 7 left/right/box battery, 8 codec, 13 color; other IDs are skipped. Reading stops at a TLV
 * that runs past the end.
 */
public class GetTargetInfoResponse extends CommonResponse {

    private int versionCode;
    private String versionName;
    private int vendorID;
    private int productID;
    private int mandatoryUpgradeFlag;
    private int[] mulQuantity;
    private int codecType;
    private int colorType;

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
            readAttr(id, v);
        }
    }

    private void readAttr(int id, byte[] v) {
        if (v.length == 0) {
            return;
        }
        switch (id) {
            case RCSP.ATTR_TYPE_VERSION:
                if (v.length >= 2) {
                    versionCode = CHexConver.bytesToInt(v[0], v[1]);
                    versionName = versionName(versionCode);
                }
                break;
            case RCSP.ATTR_TYPE_VID_AND_PID:
                if (v.length >= 4) {
                    vendorID = CHexConver.bytesToInt(v[0], v[1]);
                    productID = CHexConver.bytesToInt(v[2], v[3]);
                }
                break;
            case RCSP.ATTR_TYPE_MANDATORY_UPGRADE_FLAG:
                mandatoryUpgradeFlag = CHexConver.byteToInt(v[0]);
                break;
            case RCSP.ATTR_TYPE_MULT_BATTERY:
                mulQuantity = new int[v.length];
                for (int k = 0; k < v.length; k++) {
                    mulQuantity[k] = CHexConver.byteToInt(v[k]);
                }
                break;
            case RCSP.ATTR_TYPE_CODEC_TYPE:
                codecType = CHexConver.byteToInt(v[0]);
                break;
            case RCSP.ATTR_TYPE_COLOR_TYPE:
                colorType = CHexConver.byteToInt(v[0]);
                break;
            default:
                break;
        }
    }

    /**
     * 0x1058 reads "1.0.5.8", one part per nibble, as the app writes firmware versions.
     */
    private static String versionName(int code) {
        return ((code >> 12) & 0xF) + "." + ((code >> 8) & 0xF) + "." + ((code >> 4) & 0xF) + "." + (code & 0xF);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVendorID() {
        return vendorID;
    }

    public int getProductID() {
        return productID;
    }

    public int getMandatoryUpgradeFlag() {
        return mandatoryUpgradeFlag;
    }

    /**
     * Batteries of left, right and box, in that order; null when the device sent none.
     */
    public int[] getMulQuantity() {
        return mulQuantity;
    }

    public int getCodecType() {
        return codecType;
    }

    public int getColorType() {
        return colorType;
    }
}
