/*
 * Tests the TW200 dashboard's device drawer and the remove-device flow through its settings
 * screen. A FakeHeadset is bound in setUp, and two tests add a second TW300 row under OTHER_MAC.
 * Removal is followed across both activities. Settings finishes with RESULT_OK, the test feeds
 * that result to the dashboard by hand, the store row gets isDelete "1", and the dashboard
 * finishes after starting the next screen. Which screen comes next depends on whether another
 * bound device remains.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200SettingActivity;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The dashboards' drawer and the removal of a device, with the stand-in and a second bound device. */
@RunWith(RobolectricTestRunner.class)
public class MainBaseActivityTest {
    /**
     * A second address, distinct from the fake headset's, so that the store holds two rows.
     */
    private static final String OTHER_MAC = "AC:5A:4D:10:20:31";
    private FakeHeadset headset;
    private TW200MainNewActivity dashboard;

    @Before
    public void setUp() {
        headset = bind(FakeHeadset.PID_TW200, "PurPods");
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /**
     * Pushes a battery report, then waits for the left battery text. That text is the sign that
     * the dashboard has taken the headset's data before a test goes on.
     */
    private void openDashboard() {
        dashboard = launch(TW200MainNewActivity.class, intent(TW200MainNewActivity.class, FakeHeadset.PID_TW200, "PurPods"));
        TextView left = dashboard.findViewById(R.id.tv_left_battery);
        headset.pushBattery();
        await(() -> left.getText().length() > 0);
    }

    /** Removes the stand-in from the settings screen and hands the result back to the dashboard. */
    private Intent removeFromSettings() {
        click(dashboard.findViewById(R.id.iv_toolbar_right));
        // The dashboard starts settings for a result, so the request is taken from the for-result
        // queue and its intent is launched by hand.
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(TW200SettingActivity.class.getName(), request.intent.getComponent().getClassName());
        TW200SettingActivity settings = launch(TW200SettingActivity.class, request.intent);
        click(settings.findViewById(R.id.remove_device));
        // The confirm button lives in the dialog fragment tagged RemoveDevice.
        View ok = settings.getSupportFragmentManager().findFragmentByTag("RemoveDevice").getView().findViewById(R.id.tvOk);
        click(ok);
        await(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Robolectric does not carry results between activities, so the settings result is handed
        // to the dashboard by hand.
        shadowOf(dashboard).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // The row is still found by Mac after removal; it is marked with isDelete "1" and not
        // deleted.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Constants.BIND_DEVICE_URI,
                new String[]{"isDelete"}, "Mac=?", new String[]{FakeHeadset.MAC}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1", c.getString(0));
        }
        assertTrue(dashboard.isFinishing());
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void drawerSwitchesToTheOtherBoundDevice() {
        // LastTime 1000 is older than the fake headset's row, which bind stamps with the current
        // time. The test expects Other at position 1.
        bindDevice(OTHER_MAC, FakeHeadset.PID_TW300, "Other", 1000);
        openDashboard();
        click(dashboard.findViewById(R.id.iv_toolbar_left));
        RecyclerView list = dashboard.findViewById(R.id.list_devices);
        list.scrollToPosition(1);
        // Measuring and laying out the list by hand creates its view holders, so position 1 can be
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View other = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Other", ((TextView) other.findViewById(R.id.tvName)).getText().toString());
        // Choosing the TW300 row still starts TW200MainNewActivity, carrying the other device's
        // MAC and PID, and finishes the current dashboard.
        click(other);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TW200MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OTHER_MAC, next.getStringExtra("DEV_MAC"));
        assertEquals(FakeHeadset.PID_TW300, next.getIntExtra("PID", 0));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void removeOpensTheNextBoundDevice() {
        bindDevice(OTHER_MAC, FakeHeadset.PID_TW300, "Other", 1000);
        openDashboard();
        // With another bound device left, removal opens that device's dashboard.
        Intent next = removeFromSettings();
        assertEquals(TW200MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OTHER_MAC, next.getStringExtra("DEV_MAC"));
    }

    @Test
    public void removingTheLastDeviceOpensAddDevice() {
        openDashboard();
        // With no bound device left, removal opens AddDeviceMainActivity.
        Intent next = removeFromSettings();
        assertEquals(AddDeviceMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
