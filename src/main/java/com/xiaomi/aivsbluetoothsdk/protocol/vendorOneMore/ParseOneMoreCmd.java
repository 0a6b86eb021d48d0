/*
 * Decodes replies to generic vendor commands for one device family. convert2Air2sCommand picks a
 * parser by the request's custom op, 1 for device info and 2 for state, and stores the parsed
 * object as the command's response. Other ops are logged, and the command is returned untouched.
 * Both parsers read the five-byte header (product ID, vendor ID, op code) through setBaseResponse,
 * and the device-info parser then walks the length-type-value entries that follow it.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore.response.OneMoreGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

/**
 * DESC: oneMore设备
 */
public class ParseOneMoreCmd {
    private static String TAG = "ParseOneMoreCmd";

    /**
     * Throws ClassCastException if cmd is not a VendorCmdWithResponse. A null parse result still
     * overwrites the existing response.
     */
    public static CommandBase convert2Air2sCommand(CommandBase cmd, BasePacket packet) {
        VendorCmdWithResponse vCmd = (VendorCmdWithResponse) cmd;
        VendorCommonParam reqCmd = vCmd.getParam();
        VendorCommonResponse vResponse = vCmd.getResponse();


        VendorCommonResponse response = null;
        switch (reqCmd.getCustomOp()) {
            case 1: // device info
                response = covertToDeviceInfoResponse(vResponse);
                break;
            case 2: // state info
                response = covertToVendorCommonResponse(vResponse);
                break;
            default:
                XLog.e(TAG, "-parseVendorCmdResponse-  " + "Invalid vendor command");
                return cmd;
        }

        vCmd.setResponse(response);
        return vCmd;
    }


    /**
     * 获取设备信息
     */
    private static OneMoreGetDeviceInfoResponse covertToDeviceInfoResponse(CommonResponse commonResponse) {
        if (commonResponse == null) return null;
        byte[] rawData = commonResponse.getRawData();
        if (rawData == null) return null;


        // Entries begin after the five header bytes, so a reply of five bytes or fewer returns
        // null.
        int typeLength = 5;
        if (rawData.length > typeLength) {
            byte[] data = new byte[rawData.length - typeLength];
            System.arraycopy(rawData, typeLength, data, 0, data.length);
            OneMoreGetDeviceInfoResponse response = new OneMoreGetDeviceInfoResponse();

            setBaseResponse(response, rawData);

            response.setRawData(data);
            int offset = 0;
            // Example: payload 02 00 01 reads length 2, type 0 and value 01, which sets the
            // auto-play flag to 1; offset ends at 3 and the loop stops.
            while (offset + 2 <= data.length) {
                //长度
                int length = CHexConver.byteToInt(data[offset++]);
                if (length <= 0) {
                    break;
                }
                //type
                int type = CHexConver.byteToInt(data[offset++]);
                // The length counts the type byte, so length 1 (an empty value), or a value that
                // runs past the payload end, stops parsing and keeps what was already set.
                byte[] value = new byte[length - 1];
                if (value.length <= 0 || offset + value.length > data.length) break;
                System.arraycopy(data, offset, value, 0, value.length);
                offset += value.length;
                XLog.d(TAG, "-covertToDeviceInfoResponse-  " + "type : " + type + ",value :" + CHexConver.byte2HexStr(value, value.length));
                // Other types are only logged.
                switch (type) {
                    case 0:// 自动暂停播放
                        // A value that is not exactly one byte long stores -1.
                        if (value.length == 1) {
                            response.setbAutoPlay(CHexConver.byteToInt(value[0]));
                        } else {
                            response.setbAutoPlay(-1);
                            XLog.e(TAG, "-covertToDeviceInfoResponse-  " + "Invalid autoplay format");
                        }
                        break;
                }
            }
            return response;
        }
        return null;
    }

    private static VendorCommonResponse covertToVendorCommonResponse(CommonResponse commonResponse) {
        if (commonResponse == null) return null;
        byte[] rawData = commonResponse.getRawData();
        // Five bytes are enough here because only the header is read.
        if (rawData == null || rawData.length < 5) return null;
        VendorCommonResponse response = new VendorCommonResponse();
        setBaseResponse(response, rawData);
        return response;

    }

    /**
     * Callers make sure there are at least five bytes before this reads indices 0-4.
     */
    private static void setBaseResponse(VendorCommonResponse response, byte[] rawData) {
        response.setProductID(CHexConver.bytesToInt(rawData[0], rawData[1]));
        response.setVendorID(CHexConver.bytesToInt(rawData[2], rawData[3]));
        response.setCustomOpCode(CHexConver.byteToInt(rawData[4]));
    }
}
