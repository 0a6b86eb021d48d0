package com.mivotec.purpods.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for the phone's Bluetooth adapter as Robolectric's ShadowBluetoothAdapter does, and also
 * remembers the last RFCOMM server socket the app listens on, so that the headset stand-in can
 * connect to the app's SPP server as a remote device would.
 */
@Implements(value = BluetoothAdapter.class, isInAndroidSdk = false)
public class ShadowListeningBluetoothAdapter extends ShadowBluetoothAdapter {
    private static volatile BluetoothServerSocket listening;

    @Implementation
    @Override
    protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
        listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
        return listening;
    }

    @Implementation
    @Override
    protected BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String name, UUID uuid) {
        listening = super.listenUsingInsecureRfcommWithServiceRecord(name, uuid);
        return listening;
    }

    /** The server socket the app listens on last, or null. */
    public static BluetoothServerSocket lastServerSocket() {
        return listening;
    }
}
