package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

/**
 * One RCSP frame: {@code FE DC BA | flags | opCode | len_hi len_lo | body | EF}. flags 0xC0 is a
 * command (bit 7) that wants a response (bit 6), 0x00 a response; len counts the body only.
 * A command's body is {@code [SN][param bytes]}, a response's {@code [status][SN][payload]}.
 * After parse, type is 1 for a command from the device and 0 for a response, paramData is the
 * param bytes or the payload, and for vendor opcodes (F1) vendorID and productID are the first
 * four of those bytes (VID, PID, then the custom op).
 */
public class BasePacket {

    public static final byte[] PREFIX = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    public static final byte END = (byte) 0xEF;
    public static final int FLAG_COMMAND = 0xC0;
    public static final int FLAG_RESPONSE = 0x00;
    public static final int TYPE_RESPONSE = 0;
    public static final int TYPE_COMMAND = 1;
    public static final int OPCODE_VENDOR = 0xF1;
    /** Prefix, flags, opcode, two length bytes and the end byte. */
    public static final int FRAME_OVERHEAD = 8;

    private int type;
    private int opCode;
    private int opCodeSn;
    private int status;
    private byte[] paramData = new byte[0];
    private int vendorID;
    private int productID;

    public int getType() {
        return type;
    }

    public int getOpCode() {
        return opCode;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getParamData() {
        return paramData;
    }

    public int getVendorID() {
        return vendorID;
    }

    public int getProductID() {
        return productID;
    }

    /**
     * Length of the whole frame that starts at data[offset]: 0 while fewer bytes than the frame
     * needs have arrived, -1 when no frame prefix starts there.
     */
    public static int frameLength(byte[] data, int offset, int count) {
        for (int i = 0; i < PREFIX.length && i < count; i++) {
            if (data[offset + i] != PREFIX[i]) {
                return -1;
            }
        }
        if (count < 7) {
            return 0;
        }
        int len = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
        int total = len + FRAME_OVERHEAD;
        return count < total ? 0 : total;
    }

    /**
     * Reads one whole frame, or returns null when the bytes are not a frame (prefix, length or
     * end byte wrong, or a body too short for its SN and status).
     */
    public static BasePacket parse(byte[] frame) {
        if (frame == null || frame.length < FRAME_OVERHEAD
                || frameLength(frame, 0, frame.length) != frame.length
                || frame[frame.length - 1] != END) {
            return null;
        }
        BasePacket packet = new BasePacket();
        int flags = frame[3] & 0xFF;
        packet.opCode = frame[4] & 0xFF;
        int bodyLen = frame.length - FRAME_OVERHEAD;
        int start;
        if ((flags & 0x80) != 0) {
            if (bodyLen < 1) {
                return null;
            }
            packet.type = TYPE_COMMAND;
            packet.opCodeSn = frame[7] & 0xFF;
            start = 8;
        } else {
            if (bodyLen < 2) {
                return null;
            }
            packet.type = TYPE_RESPONSE;
            packet.status = frame[7] & 0xFF;
            packet.opCodeSn = frame[8] & 0xFF;
            start = 9;
        }
        byte[] data = new byte[frame.length - 1 - start];
        System.arraycopy(frame, start, data, 0, data.length);
        packet.paramData = data;
        if (packet.opCode == OPCODE_VENDOR && data.length >= 4) {
            packet.vendorID = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
            packet.productID = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        }
        return packet;
    }

    /**
     * The frame that sends cmd: flags 0xC0, body [SN][cmd.getParamData()].
     */
    public static byte[] buildCommandFrame(CommandBase cmd) {
        byte[] param = cmd.getParamData();
        byte[] body = new byte[param.length + 1];
        body[0] = (byte) cmd.getOpCodeSn();
        System.arraycopy(param, 0, body, 1, param.length);
        return buildFrame(FLAG_COMMAND, cmd.getOpCode(), body);
    }

    /**
     * The frame that answers a command from the device: flags 0x00, body
     * [cmd.getStatus()][SN][payload].
     */
    public static byte[] buildResponseFrame(CommandBase cmd, byte[] payload) {
        int n = payload == null ? 0 : payload.length;
        byte[] body = new byte[n + 2];
        body[0] = (byte) cmd.getStatus();
        body[1] = (byte) cmd.getOpCodeSn();
        if (n > 0) {
            System.arraycopy(payload, 0, body, 2, n);
        }
        return buildFrame(FLAG_RESPONSE, cmd.getOpCode(), body);
    }

    public static byte[] buildFrame(int flags, int opCode, byte[] body) {
        byte[] frame = new byte[body.length + FRAME_OVERHEAD];
        System.arraycopy(PREFIX, 0, frame, 0, PREFIX.length);
        frame[3] = (byte) flags;
        frame[4] = (byte) opCode;
        frame[5] = (byte) (body.length >> 8);
        frame[6] = (byte) body.length;
        System.arraycopy(body, 0, frame, 7, body.length);
        frame[frame.length - 1] = END;
        return frame;
    }
}
