/*
 * Builds a sound ID calibration request of a channel byte, a frequency byte and a gain after the
 * VendorCommonParam header, and reads the same three fields from a reply. The gain is encoded by
 * CHexConver.int2byte2, while parsePacket fills each field from a single byte at indexes 0, 1 and
 * 2.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;

/**
 * @Description: 正式校准sound ID
 */
public class ZiMiTwsStartSoundIdCALIParam extends VendorCommonParam {

    private byte channel;
    private byte Freq;
    private int gain;

    public ZiMiTwsStartSoundIdCALIParam() {
    }

    public ZiMiTwsStartSoundIdCALIParam(byte channel, byte freq, int gain) {
        super(135);
        this.channel = channel;
        Freq = freq;
        this.gain = gain;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public byte getFreq() {
        return Freq;
    }

    public void setFreq(byte freq) {
        Freq = freq;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] mChannel = new byte[1];
        mChannel[0] = channel;
        byte[] freq = new byte[1];
        freq[0] = Freq;
        // The payload is sized by gainValue.length, so the layout follows whatever
        // CHexConver.int2byte2 returns.
        byte[] gainValue = CHexConver.int2byte2(gain);

        // Fields sit in order: the header, then channel at bytes.length, freq at bytes.length + 1,
        // and gain from bytes.length + 2.
        byte[] payload = new byte[bytes.length + mChannel.length + freq.length + gainValue.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(mChannel, 0, payload, bytes.length, mChannel.length);
        System.arraycopy(freq, 0, payload, bytes.length + mChannel.length, freq.length);
        System.arraycopy(gainValue, 0, payload, bytes.length + mChannel.length + freq.length, gainValue.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        channel = body[offset];
        Freq = body[offset + 1];
        // gain takes the sign-extended byte at index 2, so a body needs at least three bytes, and
        // a third byte of 0x90 yields -112.
        gain = body[offset + 2];
    }
}
