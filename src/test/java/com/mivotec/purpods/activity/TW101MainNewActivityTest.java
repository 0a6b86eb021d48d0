/*
 * Walks the TW101 dashboard into its settings screen and back. Once the battery readouts fill, a
 * tap on the fourth EQ mode must reach the headset. The toolbar's right icon then starts settings
 * for a result, and the test launches that settings activity itself from the captured request. It
 * renames the device through the ReName dialog and hands the settings result back to the
 * dashboard, which must then show the new name. The headset is bound inside the test and stopped
 * in tearDown.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101SettingActivity;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The TW101 dashboard and its settings against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class TW101MainNewActivityTest {
    private FakeHeadset headset;

    @After
    public void tearDown() {
        headset.stop();
    }

    @Test
    public void showsBatterySetsEqAndKeepsTheNameGivenInSettings() {
        headset = bind(FakeHeadset.PID_TW101, "PurPods");
        TW101MainNewActivity screen = launch(TW101MainNewActivity.class,
                intent(TW101MainNewActivity.class, FakeHeadset.PID_TW101, "PurPods"));
        TextView left = screen.findViewById(R.id.left);
        await(() -> left.getText().length() > 0);
        assertEquals("80%", left.getText().toString());
        assertEquals("60%", ((TextView) screen.findViewById(R.id.box)).getText().toString());
        // tvMode4 is expected to land as eqMode 3 on the headset.
        click(screen.findViewById(R.id.tvMode4));
        await(() -> headset.eqMode == 3);

        click(screen.findViewById(R.id.iv_toolbar_right));
        // Robolectric only records the started-for-result intent, so the test takes its intent and
        // launches the settings activity from it by hand.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        TW101SettingActivity settings = launch(TW101SettingActivity.class, request.intent);
        click(settings.findViewById(R.id.rlRename));
        await(() -> settings.getSupportFragmentManager().findFragmentByTag("ReName") != null);
        View dialog = settings.getSupportFragmentManager().findFragmentByTag("ReName").getView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Pods");
        click(dialog.findViewById(R.id.tvOk));
        // The wait on the settings screen's own label makes sure the rename has been applied there
        // before its result intent is read.
        await(() -> ((TextView) settings.findViewById(R.id.tv_device_name)).getText().toString().equals("Pods"));
        // receiveResult delivers the settings result with the original request intent, and this is
        // the only route by which the new name reaches the dashboard here.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("Pods", ((TextView) screen.findViewById(R.id.tv_main_device_name)).getText().toString());
    }
}
