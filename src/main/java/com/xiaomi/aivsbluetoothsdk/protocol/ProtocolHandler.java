package com.xiaomi.aivsbluetoothsdk.protocol;

import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.impl.DeviceManager;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.io.ByteArrayOutputStream;

/**
 * Reassembles the FE DC BA ... EF frames of one device from the chunks its link delivers (a frame
 * may span chunks, a chunk may hold several frames), and hands each frame on: responses to the
 * command sender, which matches them by SN, commands from the device to the event dispatcher.
 * Bytes before a frame prefix are dropped.
 */
public class ProtocolHandler {
    private static final String TAG = "AIVS_ZM:ProtocolHandler";
    private final DeviceManager deviceManager;
    private final CommandContext context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean released;

    public ProtocolHandler(DeviceManager deviceManager, CommandContext context) {
        this.deviceManager = deviceManager;
        this.context = context;
    }

    /**
     * Feeds one received chunk.
     */
    public synchronized void receive(ProtocolPacket packet) {
        if (released || packet == null || packet.getData() == null) {
            return;
        }
        buffer.write(packet.getData(), 0, packet.getData().length);
        byte[] data = buffer.toByteArray();
        int pos = 0;
        while (pos < data.length) {
            int len = BasePacket.frameLength(data, pos, data.length - pos);
            if (len < 0) {
                pos++;
                continue;
            }
            if (len == 0) {
                break;
            }
            byte[] frame = new byte[len];
            System.arraycopy(data, pos, frame, 0, len);
            pos += len;
            BasePacket basePacket = BasePacket.parse(frame);
            if (basePacket == null) {
                XLog.w(TAG, "drop bad frame [" + CHexConver.byte2HexStr(frame, frame.length) + "]");
                continue;
            }
            if (basePacket.getType() == BasePacket.TYPE_RESPONSE) {
                deviceManager.getCommandSender().handleResponse(context, basePacket);
            } else {
                deviceManager.getEventDispatcher().handleDeviceCommand(context, basePacket);
            }
        }
        buffer.reset();
        buffer.write(data, pos, data.length - pos);
    }

    /**
     * Releases the handler; later chunks are ignored.
     */
    public synchronized void release() {
        released = true;
        buffer.reset();
    }
}
