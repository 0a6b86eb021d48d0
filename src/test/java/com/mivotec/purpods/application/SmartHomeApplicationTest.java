/*
 * Tests run against the shared application object, with a fake TW101 headset attached before each
 * test and stopped after it. One test scans through the application's Bluetooth engine until a
 * device turns up and checks which model PID it may be bound under. Another builds a direct-SPP
 * device by hand and changes whether it can be bound by inserting and soft-deleting rows through
 * the bind-device content provider. The third adds, reads and removes entries in the application's
 * list of connected devices.
 */
package com.mivotec.purpods.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.mivotec.purpods.ContentProvider.DeviceProvider;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.impl.BluetoothEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application's own jobs: which earbuds may be bound, against the device store, and the connected list. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeApplicationTest {
    private SmartHomeApplication app;
    private FakeHeadset headset;

    @Before
    public void setUp() {
        // The shared application instance, so the content resolver and engine used below belong to
        // it.
        app = SmartHomeApplication.getApplication();
        headset = FakeHeadset.attach(FakeHeadset.PID_TW101);
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /**
     * Inserts one bound-device row for mac under the TW101 PID; callers pass the MAC in whichever
     * letter case they want stored.
     */
    private void store(String mac) {
        ContentValues values = new ContentValues();
        values.put(DeviceProvider.NAME, "PurPods");
        values.put(DeviceProvider.MAC, mac);
        values.put(DeviceProvider.PID, FakeHeadset.PID_TW101);
        app.getContentResolver().insert(Constants.BIND_DEVICE_URI, values);
    }

    @Test
    public void discoveredHeadsetIsBindableForItsModelOnly() throws Exception {
        BluetoothEngine engine = app.getXm_bluetoothManager();
        ScanConfig config = new ScanConfig();
        // The 300000 ms timeout keeps the scan running for the whole 15 s poll below, and the -99
        // threshold is set low so signal strength does not filter the headset out.
        config.setTimeout(300000);
        config.setRssiThreshold(-99);
        engine.startScan(config);
        long end = System.currentTimeMillis() + 15000;
        // Idles the main looper between checks so scan callbacks posted there are delivered; the
        // loop fails after 15 s.
        while (engine.getFoundedScanDevices().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        engine.stopScan();
        BluetoothDeviceExt found = engine.getFoundedScanDevices().get(0);
        // The same found device is accepted under its own PID and refused under TW100's.
        assertTrue(app.CanBindDevice(found, FakeHeadset.PID_TW101));
        assertFalse(app.CanBindDevice(found, FakeHeadset.PID_TW100));
    }

    @Test
    public void sppHeadsetIsBindableUntilItIsInTheStore() {
        BluetoothDeviceExt spp = new BluetoothDeviceExt(headset.device);
        spp.setVendorID(FakeHeadset.VID);
        spp.setProductID(FakeHeadset.PID_TW101);
        spp.setIsDirectlyConnectSpp(true);
        assertFalse(app.IsContainInPair(FakeHeadset.MAC));
        assertTrue(app.CanBindDevice(spp, FakeHeadset.PID_TW101));

        // The row holds the lower-cased MAC while the lookups below pass FakeHeadset.MAC
        // unchanged, so the pair check must match whatever case that constant uses.
        store(FakeHeadset.MAC.toLowerCase()); // no isDelete flag yet
        assertTrue(app.IsContainInPair(FakeHeadset.MAC));
        assertFalse(app.CanBindDevice(spp, FakeHeadset.PID_TW101));

        ContentValues deleted = new ContentValues();
        deleted.put(DeviceProvider.IS_DELETE, "1");
        // The null selection marks every stored row deleted, and a row flagged this way no longer
        // counts as paired.
        app.getContentResolver().update(Constants.BIND_DEVICE_URI, deleted, null, null);
        assertFalse(app.IsContainInPair(FakeHeadset.MAC));
        // With a foreign vendor ID the device is refused even though it is no longer in the store.
        spp.setVendorID(0x1234);
        assertFalse(app.CanBindDevice(spp, FakeHeadset.PID_TW101));
    }

    @Test
    public void connectedListKeepsOneEntryPerDeviceAndTheActiveOne() {
        BluetoothDeviceExt device = new BluetoothDeviceExt(headset.device);
        // A second wrapper around the same platform device adds no entry, so the list matches by
        // device rather than by wrapper identity, and the first wrapper is returned as the active
        // one.
        app.addConnectedDeviceExt(device);
        app.addConnectedDeviceExt(new BluetoothDeviceExt(headset.device));
        assertEquals(1, app.getConnectedDeviceExts().size());
        assertSame(device, app.getActiveConnectedDeviceExt());
        // Index 1 is past the single entry, and the getter answers null instead of throwing.
        app.setActiveDeviceIndex(1);
        assertNull(app.getActiveConnectedDeviceExt());
        // Removal also matches a fresh wrapper around the same device.
        app.removeConnectedDeviceExt(new BluetoothDeviceExt(headset.device));
        assertTrue(app.getConnectedDeviceExts().isEmpty());
    }
}
