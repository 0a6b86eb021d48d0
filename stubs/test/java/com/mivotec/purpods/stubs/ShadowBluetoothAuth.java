package com.mivotec.purpods.stubs;

import com.mivotec.purpods.bluetooth.BluetoothAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the native library xm_bluetooth behind bluetooth/BluetoothAuth (phone side of the
 * challenge exchange). A challenge is 00 + 16 random bytes; its answer is 01 + the first 16 bytes of
 * HMAC-SHA256(key, the 16 random bytes). setLinkKey replaces the key. The headset stand-in and the
 * zm_bluetooth stand-in compute the same answer, so a peer with another key fails.
 */
@Implements(value = BluetoothAuth.class, isInAndroidSdk = false)
public class ShadowBluetoothAuth {
    /** Key shared by the phone and the stand-in earbuds unless a test sets another. */
    public static final byte[] DEFAULT_KEY = "purpods-link-key".getBytes();
    private static final SecureRandom RANDOM = new SecureRandom();

    private byte[] key = DEFAULT_KEY;

    @Implementation
    protected static void __staticInitializer__() {
        // replaces System.loadLibrary("xm_bluetooth")
    }

    @Implementation
    protected boolean nativeInit() {
        return true;
    }

    @Implementation
    protected byte[] getRandomAuthData() {
        return randomChallenge();
    }

    @Implementation
    protected byte[] getEncryptedAuthData(byte[] randomData) {
        return answer(key, randomData);
    }

    @Implementation
    protected int setLinkKey(byte[] linkKey) {
        if (linkKey == null || linkKey.length == 0) {
            return -1;
        }
        key = linkKey.clone();
        return 0;
    }

    /** 00 followed by 16 random bytes. */
    public static byte[] randomChallenge() {
        byte[] data = new byte[17];
        RANDOM.nextBytes(data);
        data[0] = 0x00;
        return data;
    }

    /** 01 followed by HMAC-SHA256(key, challenge[1..]) cut to 16 bytes; null for a short challenge. */
    public static byte[] answer(byte[] key, byte[] challenge) {
        if (challenge == null || challenge.length < 17) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(challenge, 1, 16);
            byte[] out = new byte[17];
            out[0] = 0x01;
            System.arraycopy(mac.doFinal(), 0, out, 1, 16);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when answer is the right reply to challenge under key. */
    public static boolean check(byte[] key, byte[] challenge, byte[] answer) {
        return Arrays.equals(answer(key, challenge), answer);
    }
}
