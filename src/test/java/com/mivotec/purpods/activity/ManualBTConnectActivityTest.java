/*
 * Follows ManualBTConnectActivity as it binds a TW200 FakeHeadset. The screen authenticates the
 * headset, and the test then sends the bond broadcast the system would send. The result is checked
 * in the title, in the bind store, and in the intent the final button starts. The headset is
 * attached before the screen opens and stopped in finally, so it is stopped even when an assertion
 * fails.
 */
package com.mivotec.purpods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding the connected earbuds of a chosen model. */
@RunWith(RobolectricTestRunner.class)
public class ManualBTConnectActivityTest {

    @Test
    public void bindsTheConnectedHeadsetOnceTheSystemReportsTheBond() throws Exception {
        FakeHeadset headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        // The permission is granted before the screen is built, so the screen finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), ManualBTConnectActivity.class)
                    .putExtra("PID", FakeHeadset.PID_TW200).putExtra("VID", FakeHeadset.VID);
            ManualBTConnectActivity screen = Robolectric.buildActivity(ManualBTConnectActivity.class, start).setup().get();
            TextView title = screen.findViewById(R.id.tv_status_title);
            // First waits for the authenticating title, then for the headset to record
            // authentication. The bond broadcast is sent only after both.
            AddDeviceMainActivityTest.await(() ->
                    screen.getString(R.string.authencation_device_title).equals(title.getText().toString()));
            AddDeviceMainActivityTest.await(() -> headset.authenticated);
            // the system's broadcast when bonding completes
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, headset.device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
            // The title changes to add_device_success after the broadcast, and by then the device
            // row must be in the store.
            AddDeviceMainActivityTest.await(() ->
                    screen.getString(R.string.add_device_success).equals(title.getText().toString()));
            // The row is found by the headset's MAC. Its Name must be PurPods, and its PID the
            // model passed in the start intent.
            try (Cursor cursor = screen.getContentResolver().query(Constants.BIND_DEVICE_URI, null, "Mac=?",
                    new String[]{FakeHeadset.MAC}, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals("PurPods", cursor.getString(cursor.getColumnIndex("Name")));
                assertEquals(FakeHeadset.PID_TW200, cursor.getInt(cursor.getColumnIndex("PID")));
            }
            // The bottom button then starts the TW200 dashboard for the bound MAC.
            screen.findViewById(R.id.tv_button).performClick();
            Intent main = shadowOf(screen).getNextStartedActivity();
            assertEquals(TW200MainNewActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(FakeHeadset.MAC, main.getStringExtra("DEV_MAC"));
        } finally {
            headset.stop();
        }
    }
}
