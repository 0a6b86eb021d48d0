package com.mivotec.purpods.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.PermissionExplainDialog;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

/** Scanning for earbuds, and binding the one tapped over SPP. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceMainActivityTest {
    /**
     * Stays null in the tests that never attach one, which is why tearDown checks it.
     */
    private FakeHeadset headset;
    /**
     * Set by tapListedHeadset so that a test can later hand the bind screen's result back to this
     * same scan screen.
     */
    private AddDeviceMainActivity scan;

    /**
     * Polls the condition. Each round moves the main looper's clock by 100 ms, so delayed messages
     * run, and sleeps 5 ms of real time so other threads get to work. The limit is 15 s of
     * wall-clock time, not looper time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() {
        if (headset != null) {
            headset.stop();
        }
    }

    /** The scan screen with the headset listed; returns the intent its tap starts. */
    private Intent tapListedHeadset() throws InterruptedException {
        return tapListedHeadset(BTSppBindActivity.class);
    }

    /** As on a fresh install: no Bluetooth permissions until the user grants them at the screen's prompt. */
    private Intent tapListedHeadset(Class<?> opens) throws InterruptedException {
        // The three permissions are denied so that the screen shows its explanation prompt (tag
        // "PermissionExplain") before asking for anything.
        String[] permissions = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE"};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        scan = Robolectric.buildActivity(AddDeviceMainActivity.class).setup().get();
        await(() -> scan.getSupportFragmentManager().findFragmentByTag("PermissionExplain") != null);
        DialogFragment explain = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("PermissionExplain");
        // Only agreeing in the prompt leads to the system request. The next lines check that all
        // three permissions are requested in this order.
        explain.getView().findViewById(R.id.bt_privacy_agree).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // Robolectric shows no system dialog, so the test grants the permissions and then calls
        // the result callback itself. Granting first means that permission checks the screen makes
        // in the callback see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        scan.onRequestPermissionsResult(request.requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView list = scan.findViewById(R.id.lv_scan_devices);
        // Waits for a laid-out child as well as an adapter item, because getChildAt(0) needs a
        // view on screen, not just data.
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals("TW200", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).performClick();
        // The tap does not bind anything itself. It starts the next screen, passing the headset's
        // MAC under "DEV_MAC".
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(opens.getName(), bind.getComponent().getClassName());
        assertEquals(FakeHeadset.MAC, bind.getStringExtra("DEV_MAC"));
        return bind;
    }

    @Test
    public void permissionPromptOpenWhenTheScreenIsRecreatedIsShownOnceAndStillAsks() throws Exception {
        String[] permissions = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE"};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        ActivityController<AddDeviceMainActivity> c = Robolectric.buildActivity(AddDeviceMainActivity.class).setup();
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("PermissionExplain") != null);
        c.recreate(); // e.g. the phone is turned while the prompt is open
        // One second of looper time lets the recreated screen restore or show its prompt before
        // the fragments are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Fragment> prompts = c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PermissionExplainDialog).collect(Collectors.toList());
        assertEquals(1, prompts.size()); // the screen's fresh one, not also the one that lost its callbacks
        prompts.get(0).getView().findViewById(R.id.bt_privacy_agree).performClick();
        // The request is read from c.get(), the recreated activity, so the click must reach the
        // new screen and not the destroyed one.
        assertArrayEquals(permissions, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tappedHeadsetIsConnectedAuthenticatedAndStored() throws Exception {
        headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        Intent tap = tapListedHeadset();
        // Robolectric does not start the next activity by itself, so the bind screen is built from
        // the captured intent.
        BTSppBindActivity bind = Robolectric.buildActivity(BTSppBindActivity.class, tap).setup().get();
        TextView title = bind.findViewById(R.id.tv_status_title);
        await(() -> bind.getString(R.string.add_device_success).equals(title.getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The store is queried by the literal column names "Mac" and "PID".
        try (Cursor cursor = bind.getContentResolver().query(Constants.BIND_DEVICE_URI, null, "Mac=?",
                new String[]{FakeHeadset.MAC}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(FakeHeadset.PID_TW200, cursor.getInt(cursor.getColumnIndex("PID")));
        }
        // Handing RESULT_OK back to the scan screen must make it finish.
        shadowOf(scan).receiveResult(tap, shadowOf(bind).getResultCode(), null);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void tappedHeadsetConnectedInSettingsIsBoundNotAnotherConnectedDevice() throws Exception {
        headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        Intent tap = tapListedHeadset();
        // The headset starts out disconnected, and a second bonded, connected device is added. A
        // bind that took any connected device would then store the wrong MAC.
        shadowOf(headset.device).setConnected(false);
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(watch).setConnected(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(headset.device, watch)));
        ActivityController<BTSppBindActivity> bind = Robolectric.buildActivity(BTSppBindActivity.class, tap).setup();
        shadowOf(headset.device).setConnected(true); // the user connects the earbuds in system settings
        // Pause then resume, as when the user returns from system settings. Success is expected
        // only after this.
        bind.pause().resume();
        TextView title = bind.get().findViewById(R.id.tv_status_title);
        await(() -> bind.get().getString(R.string.add_device_success).equals(title.getText().toString()));
        try (Cursor cursor = bind.get().getContentResolver().query(Constants.BIND_DEVICE_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(FakeHeadset.MAC, cursor.getString(cursor.getColumnIndex("Mac")));
        }
    }

    @Test
    public void failedAuthenticationLeadsToTheSolutions() throws Exception {
        headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        headset.authKey = "another-link-key".getBytes();
        BTSppBindActivity bind = Robolectric.buildActivity(BTSppBindActivity.class, tapListedHeadset()).setup().get();
        TextView title = bind.findViewById(R.id.tv_status_title);
        await(() -> bind.getString(R.string.add_device_fail).equals(title.getText().toString()));
        Thread.sleep(510); // the click guard reads the wall clock: no click counts within 500 ms of onCreate
        // On failure, the status button leads to SolutionActivity.
        bind.findViewById(R.id.tv_button).performClick();
        assertEquals(SolutionActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headsetHeldByAnotherPhoneOpensTheResetGuide() throws Exception {
        headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        // With the headset unbonded, the tap must open BluetoothResetActivity. tapListedHeadset
        // checks this through its class argument.
        shadowOf(headset.device).setBondState(BluetoothDevice.BOND_NONE);
        tapListedHeadset(BluetoothResetActivity.class);
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // The permissions are granted up front, so no explanation prompt appears. With the adapter
        // off, the dialog tagged "revoke" is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AddDeviceMainActivity scan = Robolectric.buildActivity(AddDeviceMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment hint = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag("revoke");
        assertEquals("请打开蓝牙开关",
                ((TextView) hint.getDialog().findViewById(R.id.tv_comm_content)).getText().toString());
        // Confirming the hint opens the system Bluetooth settings.
        hint.getDialog().findViewById(R.id.tv_comm_ok).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());
    }
}
