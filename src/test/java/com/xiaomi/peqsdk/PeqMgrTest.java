/*
 * Configures PeqMgr with a -2 dB master gain and two bands, decodes the bytes genPeqPayload
 * returns, and checks each block's coefficients by evaluating that filter's response at the
 * block's sample rate.
 */
package com.xiaomi.peqsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** The equalizer payload: one block of peaking-filter coefficients per sample rate. */
@RunWith(RobolectricTestRunner.class)
public class PeqMgrTest {

    /** |H| in dB of the biquad b0 b1 b2 / 1 a1 a2 at frequency f. */
    private static double gainDb(double[] c, double f, double rate) {
        // Evaluates H at z = e^(jw): the real and imaginary parts of numerator and denominator
        // give the squared magnitude ratio in dB.
        double w = 2 * Math.PI * f / rate;
        double nr = c[0] + c[1] * Math.cos(w) + c[2] * Math.cos(2 * w);
        double ni = -c[1] * Math.sin(w) - c[2] * Math.sin(2 * w);
        double dr = 1 + c[3] * Math.cos(w) + c[4] * Math.cos(2 * w);
        double di = -c[3] * Math.sin(w) - c[4] * Math.sin(2 * w);
        return 10 * Math.log10((nr * nr + ni * ni) / (dr * dr + di * di));
    }

    @Test
    public void payloadHoldsOneFilterPerRateWithTheBandGainAtItsCentre() {
        PeqMgr mgr = new PeqMgr();
        mgr.setMasterGain(-2);
        mgr.addPeqBandInfo(new PeqBandInfo(1000, 1000, 6.0, (byte) 1));
        mgr.addPeqBandInfo(new PeqBandInfo(4000, 4000, -3.0, (byte) 0));

        ByteBuffer buf = ByteBuffer.wrap(mgr.genPeqPayload());
        assertEquals(2, buf.getShort());
        assertEquals(0, buf.getShort());
        for (int block = 0; block < 2; block++) {
            int rate = buf.getInt();
            int count = buf.getShort();
            assertEquals(5, count);
            double[] c = new double[count];
            for (int i = 0; i < count; i++) {
                // Big-endian 32-bit values with 28 fraction bits, so a raw 268435456 decodes to
                // 1.0.
                c[i] = buf.getInt() / (double) (1 << 28);
            }
            // The 6 dB band at its 1000 Hz centre plus the -2 dB master gain gives 4 dB.
            assertEquals(6.0 - 2.0, gainDb(c, 1000, rate), 0.01);
            assertEquals(-2.0, gainDb(c, 20, rate), 0.1);
        }
        // Nothing may follow the two blocks.
        assertEquals(0, buf.remaining());
    }
}
