/*
 * Tests connect a BluetoothEngine to a fake TW101 headset and record every call the engine makes
 * on its event listener. The listener is a dynamic proxy that logs each call as the method name
 * followed by its arguments. Helpers read connection states out of that log, and connect waits for
 * state 4, which the first test shows follows state 1 once the target info is stored. Commands go
 * through CmdUtils with a Result callback, polled by await, which idles the main looper while it
 * waits. The tests cover device IDs and version, vendor and config commands, a battery report with
 * its acknowledgement, a command timeout, failed authentication and scanning.
 */
package com.xiaomi.aivsbluetoothsdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.ReportDeviceStatusCmd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The engine against the stand-in earbuds over Robolectric's SPP socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothEngineTest {
    private FakeHeadset headset;
    private BluetoothEngine engine;
    private BluetoothDeviceExt device;
    /** Every listener call, as "method" followed by its arguments. */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();

    /**
     * Polls done every 5 ms and idles the main looper each time so engine callbacks posted there
     * run; fails after 15 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Before
    public void setUp() {
        headset = FakeHeadset.attach(FakeHeadset.PID_TW101);
        engine = new BluetoothEngine(RuntimeEnvironment.getApplication(), new BluetoothConfig());
        InvocationHandler record = (proxy, method, args) -> {
            // Object methods are answered here and not recorded: equals compares by identity,
            // hashCode returns 1 and toString returns "listener"; returning null for hashCode or
            // equals would throw a NullPointerException when unboxed.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) 1 : "listener";
            }
            // A call without arguments arrives with args null and is stored as a one-element
            // array.
            Object[] event = new Object[(args == null ? 0 : args.length) + 1];
            event[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, event, 1, args.length);
            }
            events.add(event);
            return null;
        };
        engine.addEventListener((IBluetoothEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBluetoothEventListener.class}, record));
        device = new BluetoothDeviceExt(headset.device);
        device.setChannelType(1);
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /**
     * Collects the second argument of each onConnection call, the new connection state, in the
     * order the calls were logged.
     */
    private List<Integer> connectionStates() {
        List<Integer> states = new CopyOnWriteArrayList<>();
        for (Object[] e : events) {
            if (e[0].equals("onConnection")) {
                states.add((Integer) e[2]);
            }
        }
        return states;
    }

    private void connect() throws InterruptedException {
        engine.connect(device);
        // State 4 ends the wait; the first test shows the full sequence is 1 then 4.
        await(() -> connectionStates().contains(4));
    }

    /**
     * Keeps whichever of the two callbacks arrives; the fields are volatile so the polling loop
     * sees the callback's write.
     */
    private static class Result implements CommandCallback {
        volatile CommandBase command;
        volatile BaseError error;

        @Override
        public void onCommandResponse(BluetoothDeviceExt device, CommandBase command) {
            this.command = command;
        }

        @Override
        public void onErrCode(BluetoothDeviceExt device, BaseError error) {
            this.error = error;
        }

        Result waitFor() throws InterruptedException {
            await(() -> command != null || error != null);
            return this;
        }
    }

    @Test
    public void connectsAuthenticatesAndReportsTheTargetInfo() throws Exception {
        connect();
        assertEquals(Arrays.asList(1, 4), connectionStates()); // connected once the target info is stored
        assertEquals(FakeHeadset.VID, device.getVendorID());
        assertEquals(FakeHeadset.PID_TW101, device.getProductID());
        // The version from the target info reply is copied onto the device, matching the headset's
        // own version field.
        assertEquals(headset.version, device.getTargetInfoResponse().getVersionCode());
        assertEquals(FakeHeadset.MAC, device.getBleAddress());
        // This device, compared by equals, is the engine's only connected device.
        assertEquals(Arrays.asList(device), engine.getConnectedDevice());
    }

    @Test
    public void vendorCommandAndConfigSetAndGetReachTheHeadset() throws Exception {
        connect();
        CmdUtils cmdUtils = new CmdUtils();
        Result eq = new Result();
        // Vendor command 83 with the single payload byte 4 sets the headset's EQ mode; status 0
        // marks success.
        cmdUtils.sendCmdAsync(engine, device, 83, true, new byte[]{4}, eq);
        assertEquals(0, eq.waitFor().command.getStatus());
        assertEquals(4, headset.eqMode);

        Result set = new Result();
        // The hex string is sent as the raw parameter; after this set, the headset holds ANC mode
        // 2 and level 3, the string's last two bytes.
        cmdUtils.sendDataToDevice(engine, device, 242, false, "04000B0203", set);
        assertEquals(0, set.waitFor().command.getStatus());
        assertEquals(2, headset.ancMode);
        assertEquals(3, headset.ancLevel);

        Result get = new Result();
        cmdUtils.sendDataToDevice(engine, device, 243, false, "000B0007", get);
        // The get's reply comes back as raw bytes and still carries the 2 and 3 written by the set
        // before it.
        byte[] raw = ((CommandWithParamAndResponse<?, ?>) get.waitFor().command).getResponse().getRawData();
        assertArrayEquals(new byte[]{4, 0, 0x0B, 2, 3, 3, 0, 0x07, 4}, raw);
    }

    @Test
    public void batteryReportReachesTheListenerAndIsAcknowledged() throws Exception {
        connect();
        headset.batteryLeft = 41;
        // The headset pushes an unrequested status report, which arrives as an onDeviceCommand
        // whose second argument is the ReportDeviceStatusCmd.
        headset.pushBattery();
        await(() -> events.stream().anyMatch(e -> e[0].equals("onDeviceCommand")));
        Object[] event = events.stream().filter(e -> e[0].equals("onDeviceCommand")).findFirst().get();
        ReportDeviceStatusCmd report = (ReportDeviceStatusCmd) event[2];
        // The new left level 41 sits at index 2; the other bytes come from the fake headset's own
        // fields.
        assertArrayEquals(new byte[]{4, 0, 41, 75, 60}, report.getParam().getParamData());
        report.setStatus(0);
        // The status is set to 0 before answering, and the headset then logs acknowledgement 0x0E.
        engine.sendCmdResponse(device, report);
        await(() -> headset.acks.contains(0x0E));
    }

    @Test
    public void silentHeadsetEndsTheCommandInATimeout() throws Exception {
        connect();
        // With silent set, no reply arrives, so the result ends with the engine's timeout
        // sub-code.
        headset.silent = true;
        Result result = new Result();
        new CmdUtils().sendCmdAsync(engine, device, 2, false, result);
        assertEquals(DeviceManager.ERROR_CMD_TIMEOUT, result.waitFor().error.getSubCode());
    }

    @Test
    public void wrongAuthenticationAnswerFailsTheConnection() throws Exception {
        // A different key on the headset makes the authentication answer wrong.
        headset.authKey = "another-link-key".getBytes();
        engine.connect(device);
        // The failure is reported as state 5, and state 0 follows once the device is dropped.
        await(() -> connectionStates().contains(5));
        Object[] error = events.stream().filter(e -> e[0].equals("onError")).findFirst().get();
        assertEquals(SppAuthManager.ERROR_AUTH_FAILED, ((BaseError) error[2]).getSubCode());
        // The device records 771 as its failure reason.
        assertEquals(771, device.getFailedReason());
        await(() -> connectionStates().contains(0));
        assertTrue(engine.getConnectedDevice().isEmpty());
    }

    @Test
    public void scanReportsTheAdvertisedIds() throws Exception {
        ScanConfig config = new ScanConfig();
        config.setTimeout(300000);
        config.setRssiThreshold(-99);
        engine.startScan(config);
        // Waits for the first onDiscovery call, after which the found list has an entry.
        await(() -> events.stream().anyMatch(e -> e[0].equals("onDiscovery")));
        BluetoothDeviceExt found = engine.getFoundedScanDevices().get(0);
        assertEquals(FakeHeadset.VID, found.getVendorID());
        assertEquals(FakeHeadset.PID_TW101, found.getProductID());
        // The scan status reads 0 while scanning and 2 after stopScan.
        assertEquals(0, engine.getCurrentScanStatus());
        engine.stopScan();
        assertEquals(2, engine.getCurrentScanStatus());
    }
}
