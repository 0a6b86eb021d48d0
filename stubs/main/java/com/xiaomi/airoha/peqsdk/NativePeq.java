package com.xiaomi.airoha.peqsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native equalizer library com.xiaomi.airoha.peqsdk.NativePeq (a JNI library
 * that no Maven registry serves). It computes the coefficients in Java: one peaking filter
 * (RBJ audio-EQ biquad) per band at the sample rate given to setParam.
 * <p>
 * Coefficient form read back by getCofeParam: per band five coefficients b0 b1 b2 a1 a2
 * (normalised so a0 = 1; H(z) = (b0 + b1 z^-1 + b2 z^-2) / (1 + a1 z^-1 + a2 z^-2)), each a
 * signed 32-bit fixed-point value with 28 fraction bits, given as two shorts, high word first.
 * getCofeCount is the number of coefficients (five per band). changeRescaleCofe scales the
 * first band's b coefficients by the master gain in dB.
 */
public class NativePeq {

    /** Fraction bits of the fixed-point coefficients. */
    public static final int FRACTION_BITS = 28;
    public static final int COEFS_PER_BAND = 5;

    private static final class Filter {
        double sampleRate;
        double[][] points = new double[0][];
        double[] coefs = new double[0];
    }

    private static final Map<Byte, Filter> FILTERS = new HashMap<>();

    private static synchronized Filter filter(byte id) {
        Filter f = FILTERS.get(id);
        if (f == null) {
            f = new Filter();
            FILTERS.put(id, f);
        }
        return f;
    }

    /**
     * Starts a new filter set of bandCount bands at sampleRate (Hz). The last three arguments of
     * the native call (modes the library offers) are not used here.
     */
    public static synchronized int setParam(byte id, double sampleRate, int bandCount, int unused1,
                                            int unused2, int unused3) {
        Filter f = filter(id);
        f.sampleRate = sampleRate;
        f.points = new double[bandCount][];
        f.coefs = new double[0];
        return 0;
    }

    /**
     * Band index: centre frequency (Hz), gain (dB) and bandwidth (Hz).
     */
    public static synchronized int setPeqPoint(byte id, int index, double freq, double gain, double bw) {
        Filter f = filter(id);
        if (index < 0 || index >= f.points.length) {
            return -1;
        }
        f.points[index] = new double[]{freq, gain, bw};
        return 0;
    }

    /**
     * Computes the coefficients; -1 when a band is missing or invalid (outside 0..Nyquist,
     * bandwidth not positive) or a coefficient does not fit the fixed-point range.
     */
    public static synchronized int generateCofe(byte id) {
        Filter f = filter(id);
        double[] coefs = new double[f.points.length * COEFS_PER_BAND];
        for (int i = 0; i < f.points.length; i++) {
            double[] p = f.points[i];
            if (p == null || p[0] <= 0 || p[0] >= f.sampleRate / 2 || p[2] <= 0) {
                return -1;
            }
            double a = Math.pow(10, p[1] / 40);
            double w0 = 2 * Math.PI * p[0] / f.sampleRate;
            double alpha = Math.sin(w0) * p[2] / (2 * p[0]);
            double cos = Math.cos(w0);
            double a0 = 1 + alpha / a;
            int k = i * COEFS_PER_BAND;
            coefs[k] = (1 + alpha * a) / a0;
            coefs[k + 1] = -2 * cos / a0;
            coefs[k + 2] = (1 - alpha * a) / a0;
            coefs[k + 3] = -2 * cos / a0;
            coefs[k + 4] = (1 - alpha / a) / a0;
        }
        f.coefs = coefs;
        return fits(coefs) ? 0 : -1;
    }

    /**
     * Applies the master gain (dB) to the generated set; -1 when nothing was generated or the
     * result does not fit.
     */
    public static synchronized int changeRescaleCofe(byte id, double masterGain) {
        Filter f = filter(id);
        if (f.coefs.length == 0) {
            return -1;
        }
        double g = Math.pow(10, masterGain / 20);
        for (int k = 0; k < 3; k++) {
            f.coefs[k] *= g;
        }
        return fits(f.coefs) ? 0 : -1;
    }

    public static synchronized int getCofeCount(byte id) {
        return filter(id).coefs.length;
    }

    public static synchronized short[] getCofeParam(byte id) {
        double[] coefs = filter(id).coefs;
        short[] out = new short[coefs.length * 2];
        for (int i = 0; i < coefs.length; i++) {
            int v = (int) Math.round(coefs[i] * (1 << FRACTION_BITS));
            out[2 * i] = (short) (v >> 16);
            out[2 * i + 1] = (short) v;
        }
        return out;
    }

    private static boolean fits(double[] coefs) {
        double limit = (double) Integer.MAX_VALUE / (1 << FRACTION_BITS);
        for (double c : coefs) {
            if (Math.abs(c) >= limit) {
                return false;
            }
        }
        return true;
    }
}
