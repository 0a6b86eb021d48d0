/*
 * Both challenge kinds, auth and auth-check, share one generator and one answer routine, keyed by
 * a per-instance key that setLinkKey replaces.
 */
package com.mivotec.purpods.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library zm_bluetooth behind server/BluetoothServerAuth (the device-side
 * mirror of the exchange). Same challenge and answer as ShadowBluetoothAuth, with the same key.
 */
@Implements(className = "com.mivotec.purpods.server.BluetoothServerAuth", isInAndroidSdk = false)
public class ShadowBluetoothServerAuth {
    private byte[] key = ShadowBluetoothAuth.DEFAULT_KEY;

    @Implementation
    protected static void __staticInitializer__() {
        // replaces System.loadLibrary("zm_bluetooth")
    }

    @Implementation
    protected boolean nativeInit() {
        return true;
    }

    @Implementation
    protected byte[] getRandomAuthData() {
        return ShadowBluetoothAuth.randomChallenge();
    }

    @Implementation
    protected byte[] getRandomAuthCheckData() {
        return ShadowBluetoothAuth.randomChallenge();
    }

    @Implementation
    protected byte[] getEncryptedAuthData(byte[] authData) {
        return ShadowBluetoothAuth.answer(key, authData);
    }

    @Implementation
    protected byte[] getEncryptedAuthCheckData(byte[] checkData) {
        return ShadowBluetoothAuth.answer(key, checkData);
    }

    @Implementation
    protected int setLinkKey(byte[] linkKey) {
        if (linkKey == null || linkKey.length == 0) {
            return -1;
        }
        key = linkKey.clone();
        return 0;
    }
}
