/*
 * Converts generic vendor commands into forms specific to two devices. convert2JieliAnbeiCommand
 * rebuilds the request: custom op 1 becomes a key-press command built from byte 5 of the parameter
 * data. convert2AI2000Command decodes the reply already attached to the command. The custom op
 * picks a parser, setBaseResponse reads a five-byte header, and for device info the parser walks
 * length-type-value entries before the result replaces the command's response. An unknown op or
 * too-short data is logged, and the input command comes back unchanged.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.command.JieliAnbeiPressKeyCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param.JieliAnbeiPressKeyParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.response.AI2000GetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.util.Arrays;

public class ParseJieLiCmd {

    private static String TAG = "ParseJieLiCmd";

    /**
     * Expects cmd to be a VendorCmdWithResponse, since the cast throws otherwise. The result is
     * either the new key-press command or the original one.
     */
    public static CommandBase convert2JieliAnbeiCommand(CommandBase cmd, BasePacket packet) {
        VendorCmdWithResponse vCmd = (VendorCmdWithResponse) cmd;
        VendorCommonParam reqCmd = vCmd.getParam();
        // custom op 1: key press
        if (reqCmd.getCustomOp() == 1) {
            byte[] data = reqCmd.getParamData();
            // Byte 5 is read below, so at least six bytes are needed; for example, a five-byte
            // array is logged and the original command is returned.
            if (data == null || data.length < 6) {
                XLog.e(TAG, "convert2JieliAnbeiCommand: invalid data:" + Arrays.toString(data));
                return vCmd;
            }
            JieliAnbeiPressKeyParam pressKeyParam = new JieliAnbeiPressKeyParam(data[5]);
            JieliAnbeiPressKeyCmd jieliAnbeiPressKeyCmd = new JieliAnbeiPressKeyCmd(pressKeyParam, vCmd.getVendorID(), vCmd.getProductID());
            // Carries the opcode sequence number of the incoming command over to the replacement.
            jieliAnbeiPressKeyCmd.setOpCodeSn(cmd.getOpCodeSn());
            return jieliAnbeiPressKeyCmd;
        }
        else {
            XLog.e(TAG,"convert2JieliAnbeiCommand: invalid custom op code: cmd:" + cmd + ", param:" + reqCmd);
            return vCmd;
        }
    }

    /**
     * Reads the op from the request parameter but parses the response already on the command, then
     * stores the parsed object back on that same command.
     */
    public static CommandBase convert2AI2000Command(CommandBase cmd, BasePacket packet) {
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

        // A null from either parser, for example for a missing or short raw reply, still replaces
        // the previous response; unknown ops return earlier and leave it in place.
        vCmd.setResponse(response);
        return vCmd;
    }


    /**
     * 获取设备信息
     */
    private static AI2000GetDeviceInfoResponse covertToDeviceInfoResponse(CommonResponse commonResponse) {
        if (commonResponse == null) return null;
        byte[] rawData = commonResponse.getRawData();
        if (rawData == null) return null;


        // Bytes 0-4 form the header that setBaseResponse reads, and entries start at byte 5, so a
        // reply of five bytes or fewer yields null.
        int typeLength = 5;
        if (rawData.length > typeLength) {
            byte[] data = new byte[rawData.length - typeLength];
            System.arraycopy(rawData, typeLength, data, 0, data.length);
            AI2000GetDeviceInfoResponse response = new AI2000GetDeviceInfoResponse();

            setBaseResponse(response, rawData);

            // The new response's raw data holds only the entry bytes that follow the header.
            response.setRawData(data);
            int offset = 0;
            // entries: length (type + value), type, value
            while (offset + 2 <= data.length) {
                int length = CHexConver.byteToInt(data[offset++]);
                if (length <= 0) {
                    break;
                }
                int type = CHexConver.byteToInt(data[offset++]);
                // The length byte counts the type byte too, so length 1 gives an empty value and
                // parsing stops; a value that runs past the end also stops it.
                byte[] value = new byte[length - 1];
                if (value.length <= 0 || offset + value.length > data.length) break;
                System.arraycopy(data, offset, value, 0, value.length);
                offset += value.length;
                XLog.d(TAG, "-covertToDeviceInfoResponse-  " + "type : " + type + ",value :" + CHexConver.byte2HexStr(value, value.length));
                // Only type 0 is decoded; other types are logged and skipped.
                switch (type) {
                    case 0:// FM频点
                        // A value of any other size stores -1 as the frequency.
                        if (value.length == 2) {
                            response.setFMFreq(CHexConver.bytesToInt(value[0], value[1]));
                        } else {
                            response.setFMFreq(-1);
                            XLog.e(TAG, "-covertToDeviceInfoResponse-  " + "Invalid fm format");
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
        // A bare five-byte header is enough here, unlike the device-info parser, which needs at
        // least one byte more.
        if (rawData == null || rawData.length < 5) return null;
        VendorCommonResponse response = new VendorCommonResponse();
        setBaseResponse(response, rawData);
        return response;

    }

    /**
     * Header layout: bytes 0-1 product ID, bytes 2-3 vendor ID, byte 4 custom op code. The caller
     * checks the length first.
     */
    private static void setBaseResponse(VendorCommonResponse response, byte[] rawData) {
        response.setProductID(CHexConver.bytesToInt(rawData[0], rawData[1]));
        response.setVendorID(CHexConver.bytesToInt(rawData[2], rawData[3]));
        response.setCustomOpCode(CHexConver.byteToInt(rawData[4]));
    }
}
