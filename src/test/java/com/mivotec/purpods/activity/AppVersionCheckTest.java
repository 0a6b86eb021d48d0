/*
 * Checks that the TW200 dashboard shows the new-version dialog when FakeCloud advertises a newer
 * app. The cloud is started and given its version, and the fake headset is attached, before the
 * activity is built, because the check runs as the screen opens. tearDown stops the headset first,
 * then the cloud.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.FirmwareUpdateActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.NewVersionDialogFragment;
import com.mivotec.purpods.stubs.FakeCloud;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-version check the TW200 screen runs when it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh cloud.
     */
    private final FakeCloud cloud = new FakeCloud();
    private FakeHeadset headset;

    @After
    public void tearDown() {
        headset.stop();
        cloud.stop();
    }

    @Test
    public void newerAppOnTheServerShowsTheNewVersionDialog() throws Exception {
        cloud.start();
        // The notes string given here is the text the last assertion expects in the dialog's
        // content view.
        cloud.setAppVersion("99.1.0", "Faster pairing", new byte[]{1});
        headset = FakeHeadset.attach(FakeHeadset.PID_TW200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TW200MainNewActivity.class)
                .putExtra("DEV_MAC", FakeHeadset.MAC).putExtra("PID", BluetoothConstant.TW200_PID)
                .putExtra("VID", BluetoothConstant.ZIMI_VID);
        TW200MainNewActivity activity = Robolectric.buildActivity(TW200MainNewActivity.class, intent).setup().get();
        // The dialog is added after setup returns. The test therefore pumps the main looper until
        // a fragment tagged Submit exists, failing after 20 s.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Submit") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Submit");
        assertEquals(NewVersionDialogFragment.class, dialog.getClass());
        // The title is find_version, a space, and the server version prefixed with V, giving
        // "<find_version> V99.1.0".
        assertEquals(activity.getString(R.string.find_version) + " V99.1.0",
                ((TextView) dialog.getView().findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Faster pairing",
                ((TextView) dialog.getView().findViewById(R.id.tv_update_content)).getText().toString());
    }
}
