/*
 * Exercises the TW200 dashboard for both the TW200 and TW300 product IDs through one open helper.
 * open binds the FakeHeadset with ANC mode 0, launches the screen, pushes a battery report, and
 * waits until the left battery shows and the level row is gone. One test then checks the name and
 * batteries, and that an ANC mode, a level and the sport EQ reach the headset. The other expects a
 * toast and an unchanged mode after a refused change on TW300.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TW200 and TW300 dashboard against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class TW200MainNewActivityTest {
    private FakeHeadset headset;
    private TW200MainNewActivity screen;

    @After
    public void tearDown() {
        headset.stop();
    }

    private void open(int pid) {
        headset = bind(pid, "PurPods");
        headset.ancMode = 0;
        screen = launch(TW200MainNewActivity.class, intent(TW200MainNewActivity.class, pid, "PurPods"));
        TextView left = screen.findViewById(R.id.tv_left_battery);
        // The battery is pushed explicitly after launch, and the wait below depends on that report
        // reaching the screen.
        headset.pushBattery();
        await(() -> left.getText().length() > 0);
        View levels = screen.findViewById(R.id.view_csv_down);
        await(() -> levels.getVisibility() == View.GONE); // noise cancelling shows off
    }

    @Test
    public void showsNameAndBatteryAndSetsAncModeLevelAndEq() {
        open(FakeHeadset.PID_TW200);
        assertEquals("PurPods", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("80%", ((TextView) screen.findViewById(R.id.tv_left_battery)).getText().toString());
        assertEquals("75%", ((TextView) screen.findViewById(R.id.tv_right_battery)).getText().toString());
        assertEquals("60%", ((TextView) screen.findViewById(R.id.tv_box_battery)).getText().toString());

        click(screen.findViewById(R.id.ll_down));
        await(() -> headset.ancMode == 1);
        ViewGroup levels = screen.findViewById(R.id.view_csv_down).findViewById(R.id.ll_items);
        // The level items appear in ll_items only after the mode change, so waiting for more than
        // two children guards getChildAt(2), which must set ancLevel to 2.
        await(() -> levels.getChildCount() > 2);
        click(levels.getChildAt(2));
        await(() -> headset.ancLevel == 2);
        click(screen.findViewById(R.id.tvSportMode));
        await(() -> headset.eqMode == 5);
    }

    @Test
    public void tw300RefusedAncChangeSaysSo() {
        open(FakeHeadset.PID_TW300);
        // Set after open so only the tap below meets the refusal; this test checks that some toast
        // appears, not its text.
        headset.refuse = 0xF2;
        click(screen.findViewById(R.id.ll_down));
        await(() -> toast() != null);
        assertNotNull(toast());
        assertEquals(0, headset.ancMode);
    }
}
