/*
 * Tests BluetoothSppManager's server side, with a fake headset connecting as the SPP client. The
 * listeners are set before init, init is expected to leave the manager listening, and the test
 * then waits until the connection listener has fired and the headset reports that it is
 * authenticated.
 */
package com.mivotec.purpods.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-side SPP server with the stand-in earbuds as its client. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSppManagerTest {
    /**
     * Written from listener callbacks and read by the polling loop, hence volatile; a state of -1
     * means no change has been reported yet.
     */
    private volatile BluetoothDevice connected;
    private volatile int state = -1;

    @Test
    public void acceptsAndAuthenticatesTheHeadset() throws Exception {
        FakeHeadset headset = FakeHeadset.attach();
        BluetoothSppManager manager = BluetoothSppManager.getInstance();
        manager.setOnDeviceConnectionListener(device -> connected = device);
        // Registered before init so the STATE_LISTEN change that init makes is caught.
        manager.setOnConnectionStateChangedListener(newState -> state = newState);
        manager.init(RuntimeEnvironment.getApplication());
        assertEquals(BluetoothSppManager.STATE_LISTEN, state);
        headset.connectToServer();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for both the accept callback and the headset's own authentication flag.
        while (connected == null || !headset.authenticated) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        assertEquals(headset.device, connected);
        assertEquals(BluetoothSppManager.STATE_CONNECTED, state);
        manager.stop();
        headset.stop();
    }
}
