/*
 * Tests drive ZmBluetoothMananger against a fake TW100 headset. onAuthentication opens the link
 * and runs the challenge exchange, reporting through a ResponeCallback, after which commands such
 * as SetEQMode reach the headset. Both tests poll with await, which advances the main looper in 5
 * ms steps because the manager's queue posts its work with a delay. Teardown disconnects and
 * cancels the manager before stopping the headset, so nothing queued by one test runs in the next.
 */
package com.mivotec.purpods.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivotec.purpods.bluetooth.response.CommonResponse;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The SPP manager: BluzDeviceFactory's SPP device to the headset stand-in, BluetoothAuth's exchange, then commands. */
@RunWith(RobolectricTestRunner.class)
public class ZmBluetoothManangerTest {
    private static final int PID = FakeHeadset.PID_TW100;
    private FakeHeadset headset;
    private ZmBluetoothMananger manager;

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); // the queue posts with a delay
            Thread.sleep(5);
        }
    }

    /**
     * Captures the outcome of one manager call; the fields are volatile so the polling thread sees
     * writes made by the callback. Each path sets done last, so once waitFor returns, response or
     * error is already written.
     */
    static class Result implements ResponeCallback {
        volatile Integer error;
        volatile CommonResponse response;
        volatile boolean done;

        @Override
        public void onSuccess(int opID, CommonResponse response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(int opID) {
            // The failing opID is kept as the error, which is how a failed authentication shows up
            // as -1.
            error = opID;
            done = true;
        }

        Result waitFor() throws InterruptedException {
            await(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        headset = FakeHeadset.attach(PID);
        manager = new ZmBluetoothMananger(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.Disconnect(); // closes the link now, so its posted disconnect can't reach the next test
        manager.cancel();
        headset.stop();
        // Runs whatever the disconnect and cancel posted to the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsAuthenticatesAndSetsTheHeadset() throws Exception {
        Result auth = new Result();
        // Connection and authentication both happen inside this one call; a null error means
        // onSuccess fired.
        manager.onAuthentication(FakeHeadset.MAC, PID, FakeHeadset.VID, auth);
        assertNull(auth.waitFor().error);
        assertTrue(headset.authenticated);
        assertTrue(manager.IsConnectDevice(FakeHeadset.MAC));

        await(() -> headset.voiceAssistant == 0); // turned off once authenticated
        // The EQ result callback is not awaited; the test waits on the headset's own eqMode field
        // instead.
        manager.SetEQMode(FakeHeadset.MAC, PID, FakeHeadset.VID, (byte) 3, new Result());
        await(() -> headset.eqMode == 3);
    }

    @Test
    public void wrongAnswerFailsTheAuthentication() throws Exception {
        // A different key on the headset makes the two sides' answers disagree, so the exchange
        // fails.
        headset.authKey = "another-link-key".getBytes();
        Result auth = new Result();
        manager.onAuthentication(FakeHeadset.MAC, PID, FakeHeadset.VID, auth);
        assertEquals(Integer.valueOf(-1), auth.waitFor().error);
        assertFalse(headset.authenticated);
        assertFalse(manager.IsConnectDevice(FakeHeadset.MAC));
    }
}
