/*
 * Tests feed BleDiscoveryDevice synthetic scan results through Robolectric's shadow LE scanner and
 * watch what reaches its discovery listener. The result helper lays out an advertisement followed
 * by a scan response carrying battery levels, vendor ID and product ID, and it can cut the bytes
 * short to drop the scan response. One test checks that only the headset vendor's advertisement
 * becomes a BluetoothScanDevice and that its bytes parse back to the same battery levels. The
 * other calls the platform batch callback directly and checks that only full-length records are
 * kept in mBleDevices.
 */
package com.mivotec.purpods.bluetooth.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.device.BluetoothScanDevice;
import com.mivotec.purpods.bluetooth.packet.BleScanRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Headset advertisements reach the search listener through the platform BLE scanner. */
@RunWith(RobolectricTestRunner.class)
public class BleDiscoveryDeviceTest {
    /**
     * Listener output collected over a test: onFound appends here, and onFoundSuccess increments
     * foundSuccess.
     */
    private final List<BluetoothScanDevice> found = new ArrayList<>();
    private int foundSuccess;
    private BluetoothAdapter adapter;
    private BleDiscoveryDevice discovery;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Switches the shadow adapter on before discovery starts, so the discovery code sees
        // Bluetooth enabled.
        shadowOf(adapter).setEnabled(true);
        discovery = new BleDiscoveryDevice(RuntimeEnvironment.getApplication());
        discovery.setmDiscoveryListener(new IBluzDevice.OnDiscoveryListener() {
            @Override public void onDiscoveryStarted() { }
            @Override public void onDiscoveryFinished() { }
            @Override public void onFound(BluetoothScanDevice device) { found.add(device); }
            @Override public void onFoundSuccess() { foundSuccess++; }
            @Override public void OnError(int code) { }
        });
    }

    /** Advertisement + scan response in BleScanRecord's layout (PROTOCOL.md section 1). */
    private ScanResult result(String mac, int vid, int pid, int left, int right, int box, int length) {
        // The 61 bytes hold both parts: the flags entry fills bytes 0-2, the manufacturer entry's
        // length 27 covers bytes 4-30, and the scan response's length 29 covers bytes 32-60, so 3
        // + 1 + 27 + 1 + 29 = 61.
        byte[] b = new byte[61];
        b[0] = 0x02; b[1] = 0x01; b[2] = 0x06;                       // flags
        b[3] = 27; b[4] = (byte) 0xFF; b[5] = (byte) 0xCE; b[6] = 0x08; // manufacturer data, SIG
        b[11] = 0x0C;                                                // paired and connected
        b[12] = (byte) left; b[13] = (byte) right; b[14] = (byte) box;
        b[31] = 29; b[32] = (byte) 0xFF;                             // scan response
        // IDs are written big-endian, so vid 0x5A4D puts 0x5A at byte 33 and 0x4D at byte 34.
        b[33] = (byte) (vid >> 8); b[34] = (byte) vid;
        b[38] = (byte) (pid >> 8); b[39] = (byte) pid;
        // A length of 31 keeps only the flags and manufacturer entries and cuts off the scan
        // response with its IDs; RSSI is fixed at -60 and the timestamp at 0.
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(Arrays.copyOf(b, length)), -60, 0);
    }

    @Test
    public void headsetIsFoundWithItsPidAndBatteryAndOtherVendorIsDropped() {
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result("74:A3:4A:00:00:01", 0x5A4D, 0xEA01, 80, 70, 50, 61));
        // A second device with vendor 0x004C, which the listener must not receive.
        scanner.addScanResult(result("00:11:22:33:44:55", 0x004C, 0x0001, 90, 90, 90, 61));

        discovery.startDiscovery();
        // Idling the main looper lets the queued scan results reach the listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found.size());
        BluetoothScanDevice device = found.get(0);
        assertEquals("74:A3:4A:00:00:01", device.getBleAddress());
        // The advertised PID 0xEA01 and VID 0x5A4D come back equal to the TW100 and ZiMi
        // constants.
        assertEquals(BluetoothConstant.TW100_PID, device.getProductID());
        assertEquals(BluetoothConstant.ZIMI_VID, device.getVendorID());
        assertEquals(-60, device.getRssi());
        BleScanRecord record = new BleScanRecord();
        // The device keeps the raw scan record, so parsing it again yields the battery bytes 80,
        // 70 and 50 written at offsets 12 to 14.
        record.parseScanRecodeData(device.getBytes());
        assertEquals(Arrays.asList(80, 70, 50), Arrays.asList((int) record.mAdvPacket.mLeftEarStatus,
                (int) record.mAdvPacket.mRightEarStatus, (int) record.mAdvPacket.mBoxStatus));
    }

    @Test
    public void batchKeepsOnlyFullRecordsAsZmBleDevices() {
        discovery.startDiscovery();
        // Takes the callback that startDiscovery registered with the platform scanner; calling it
        // directly simulates a batch delivery.
        ScanCallback platformCallback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();

        // The first record is the full 61 bytes, while the second is cut to 31 and lacks the scan
        // response.
        platformCallback.onBatchScanResults(Arrays.asList(
                result("74:A3:4A:00:00:02", 0x5A4D, 0xEA02, 60, 60, 40, 61),
                result("74:A3:4A:00:00:03", 0x5A4D, 0xEA02, 60, 60, 40, 31)));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the full record becomes an entry, keeping its platform device and the -60 RSSI.
        assertEquals(1, discovery.mBleDevices.size());
        assertEquals("74:A3:4A:00:00:02", discovery.mBleDevices.get(0).mDevice.getAddress());
        assertEquals(-60, discovery.mBleDevices.get(0).mRssi);
        // The whole batch produces a single onFoundSuccess call.
        assertEquals(1, foundSuccess);
    }
}
