/*
 * Tests build ZiMi vendor commands into frames with BasePacket and turn hex reply frames back into
 * typed commands with ParseZiMiCmd. Each frame here has a fixed head and tail around a type byte,
 * the F1 byte and a two-byte length that counts the bytes after it up to the tail. Inside come an
 * optional status, the SN, the vendor ID, the product ID and a one-byte vendor opcode, then the
 * parameters. The reply helper parses a frame, lets the command read its response and converts it,
 * while the device-report tests build a VendorCommonParam from the frame themselves before
 * converting.
 */
package com.xiaomi.aivsbluetoothsdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.ParseZiMiCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetDeviceInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiReportDeviceStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsFindPhoneCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetGameModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetDeviceInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsFindPhoneParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetGameModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ZiMi vendor commands (F1) and their replies, framed and parsed as the engine hands them on. */
@RunWith(RobolectricTestRunner.class)
public class ZiMiProtocolTest {
    /**
     * The vendor and product IDs that the frames below carry as 5A4D and EA01.
     */
    private static final int VID = 0x5A4D;
    private static final int PID = 0xEA01;

    /** The reply frame to a phone command: [status][SN] then the vendor payload. */
    private static CommandBase reply(VendorCmdWithResponse<?, ?> cmd, String hex) {
        // Parses the whole hex frame, lets the command read its response from it, then maps the
        // command to its ZiMi class.
        BasePacket packet = BasePacket.parse(CHexConver.hexStr2Bytes(hex));
        cmd.parseResponse(packet);
        return ParseZiMiCmd.convert2ZiMiNZBT01Command(cmd, packet);
    }

    @Test
    public void vendorCommandIsFramedWithSnAndVendorHeader() {
        ZiMiTwsFindPhoneCmd cmd = new ZiMiTwsFindPhoneCmd(
                new ZiMiTwsFindPhoneParam((byte) 1, (byte) 2), VID, PID);
        cmd.setOpCodeSn(7);
        // Length 0008 counts SN 07, the two IDs, the opcode byte and the parameter bytes 01 02, so
        // 1 + 2 + 2 + 1 + 2 = 8; the SN set by setOpCodeSn lands right after the length.
        assertArrayEquals(CHexConver.hexStr2Bytes("FEDCBA C0 F1 0008 07 5A4D EA01 56 01 02 EF"),
                BasePacket.buildCommandFrame(cmd));
    }

    @Test
    public void deviceInfoTlvsBecomeTheDeviceInfoResponse() {
        ZiMiAlarmGetDeviceInfoCmd cmd = new ZiMiAlarmGetDeviceInfoCmd(VID, PID,
                new ZiMiAlarmGetDeviceInfoParam(-1));
        cmd.setOpCodeSn(3);
        // The parameter data starts at the vendor ID, not the SN, and the -1 argument is written
        // as the four bytes FFFFFFFF.
        assertArrayEquals(CHexConver.hexStr2Bytes("5A4D EA01 01 FFFFFFFF"),
                BasePacket.parse(BasePacket.buildCommandFrame(cmd)).getParamData());

        // Length 0x29 is 41: status 00, SN 03, the IDs and opcode 01 take 7 bytes, and the
        // attribute entries take the other 34.
        CommandBase result = reply(cmd, "FEDCBA 00 F1 0029 00 03 5A4D EA01 01"
                + " 021401 021502 03180105 090A 01020304 05060708 030B0007 0913 0102030405060708 EF");
        ZiMiAlarmGetDeviceInfoResponse r =
                (ZiMiAlarmGetDeviceInfoResponse) ((ZiMiAlarmGetDeviceInfoCmd) result).getResponse();
        assertEquals(0, result.getStatus());
        assertEquals(1, r.getVolumeAutoControl());
        assertEquals(2, r.getEqMode());
        assertEquals(1, r.getFindEnable());
        assertEquals(5, r.getEarbudId());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, r.getLeftMainVersion());
        assertArrayEquals(new byte[]{5, 6, 7, 8}, r.getRightMainVersion());
        assertEquals(7, r.getSubVersion());
        assertEquals(2, r.getFunctionKeys().size());
        assertEquals(8, r.getFunctionKeys().get(1).getKeyExtend());
        assertEquals(-1, r.getGameMode());
    }

    @Test
    public void statusOnlyReplyKeepsStatusAndHeader() {
        ZiMiTwsSetGameModeCmd cmd = new ZiMiTwsSetGameModeCmd(
                new ZiMiTwsSetGameModeParam((byte) 1), VID, PID);
        // Length 0007 covers status 01, SN 09, the IDs and opcode 0x54 with no payload, so the
        // response holds only the header.
        CommandBase result = reply(cmd, "FEDCBA 00 F1 0007 01 09 5A4D EA01 54 EF");
        VendorCommonResponse r = ((ZiMiTwsSetGameModeCmd) result).getResponse();
        // The status byte 01 is carried onto the command as it is.
        assertEquals(1, result.getStatus());
        assertEquals(9, result.getOpCodeSn());
        assertEquals(0x54, r.getCustomOpCode());
    }

    @Test
    public void replyShorterThanTheVendorHeaderLeavesNoResponse() {
        ZiMiTwsSetGameModeCmd cmd = new ZiMiTwsSetGameModeCmd(
                new ZiMiTwsSetGameModeParam((byte) 1), VID, PID);
        // Length 0005 leaves only one byte of the product ID and no opcode, so the vendor header
        // is incomplete and getResponse stays null.
        CommandBase result = reply(cmd, "FEDCBA 00 F1 0005 00 09 5A4D EA EF");
        assertNull(((ZiMiTwsSetGameModeCmd) result).getResponse());
    }

    @Test
    public void earCapReportFromTheDeviceBecomesAReportCommand() {
        BasePacket packet = BasePacket.parse(
                CHexConver.hexStr2Bytes("FEDCBA C0 F1 000A 11 5A4D EA01 94 031F0201 EF"));
        assertEquals(BasePacket.TYPE_COMMAND, packet.getType());
        byte[] data = packet.getParamData();
        // The parameter data begins at the vendor ID, so after the two 2-byte IDs, index 4 holds
        // the opcode 0x94.
        VendorCommonParam param = new VendorCommonParam(data[4] & 0xFF,
                packet.getVendorID(), packet.getProductID());
        // The attribute bytes after the opcode are passed in by hand: length 03, type 1F, then
        // status 2 and type 1.
        param.parsePacket(new byte[]{0x03, 0x1F, 0x02, 0x01});
        CommandBase result = ParseZiMiCmd.convert2ZiMiNZBT01Command(new VendorCmdWithResponse<>(
                "VendorCmd", param, packet.getVendorID(), packet.getProductID()), packet);
        // A generic vendor command goes in and the report class comes out, with the frame's SN
        // carried over.
        assertTrue(result instanceof ZiMiReportDeviceStatusCmd);
        ZiMiReportDeviceStatusCmd report = (ZiMiReportDeviceStatusCmd) result;
        assertEquals(0x11, report.getOpCodeSn());
        assertEquals(2, report.getParam().getEar_cap_status());
        assertEquals(1, report.getParam().getEar_cap_type());
    }

    @Test
    public void earCapReportAfterAnAttributeTheAppDoesNotKnowKeepsTheEarCap() {
        BasePacket packet = BasePacket.parse(
                CHexConver.hexStr2Bytes("FEDCBA C0 F1 000D 11 5A4D EA01 94 022800 031F0201 EF"));
        VendorCommonParam param = new VendorCommonParam(0x94, packet.getVendorID(), packet.getProductID());
        // Each entry's length byte counts its type and value, so 02 28 00 is skipped as a whole
        // and parsing resumes at 03 1F.
        param.parsePacket(new byte[]{0x02, 0x28, 0x00, 0x03, 0x1F, 0x02, 0x01});
        ZiMiReportDeviceStatusCmd report = (ZiMiReportDeviceStatusCmd) ParseZiMiCmd.convert2ZiMiNZBT01Command(
                new VendorCmdWithResponse<>("VendorCmd", param, packet.getVendorID(), packet.getProductID()), packet);
        assertEquals(2, report.getParam().getEar_cap_status());
        assertEquals(1, report.getParam().getEar_cap_type());
    }
}
