package com.xiaomi.peqsdk;

/**
 * One equalizer band: centre frequency (Hz), bandwidth (Hz), gain (dB) and whether it is used
 * (enable 1).
 */
public class PeqBandInfo {

    private final double freq;
    private final double bw;
    private final double gain;
    private final byte enable;

    public PeqBandInfo(double freq, double bw, double gain, byte enable) {
        this.freq = freq;
        this.bw = bw;
        this.gain = gain;
        this.enable = enable;
    }

    public double getFreq() {
        return freq;
    }

    public double getBw() {
        return bw;
    }

    public double getGain() {
        return gain;
    }

    public boolean isEnable() {
        return enable != 0;
    }
}
