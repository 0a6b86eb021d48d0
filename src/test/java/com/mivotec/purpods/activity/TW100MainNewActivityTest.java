/*
 * Drives the TW100 dashboard against a FakeHeadset bound through the ModelScreens helpers. setUp
 * binds the headset, launches the screen and waits until the left battery text is filled, and
 * tearDown stops the headset. The first test checks the name and the three battery readouts, and
 * that each control's tap shows up as a changed field on the headset. The second sets the
 * headset's refuse field and expects the operator_failed toast, with the ANC mode still 0.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TW100 dashboard against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class TW100MainNewActivityTest {
    private FakeHeadset headset;
    private TW100MainNewActivity screen;

    @Before
    public void setUp() {
        headset = bind(FakeHeadset.PID_TW100, "PurPods");
        // ANC mode starts at 0, so the first test can watch it move to 2 and the refusal test can
        // assert that it stayed at 0.
        headset.ancMode = 0;
        screen = launch(TW100MainNewActivity.class, intent(TW100MainNewActivity.class, FakeHeadset.PID_TW100, "PurPods"));
        TextView left = screen.findViewById(R.id.left);
        // The left battery text fills only once the headset's first reply has been applied, so no
        // test taps before the screen holds device state.
        await(() -> left.getText().length() > 0);
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    @Test
    public void showsNameAndBatteryAndSendsEachSetting() {
        assertEquals("PurPods", ((TextView) screen.findViewById(R.id.tv_main_device_name)).getText().toString());
        assertEquals("80%", ((TextView) screen.findViewById(R.id.left)).getText().toString());
        assertEquals("75%", ((TextView) screen.findViewById(R.id.right)).getText().toString());
        assertEquals("60%", ((TextView) screen.findViewById(R.id.box)).getText().toString());

        click(screen.findViewById(R.id.cvi_alpha));
        await(() -> headset.ancMode == 2);
        click(screen.findViewById(R.id.tvBalanceMode));
        await(() -> headset.eqMode == 1);
        // The two switches toggle, so the test captures the current value and waits for any change
        // rather than for a fixed target.
        int volumeAuto = headset.volumeAuto;
        click(screen.findViewById(R.id.swCtrlSwitch));
        await(() -> headset.volumeAuto != volumeAuto);
        int autoPlay = headset.autoPlay;
        click(screen.findViewById(R.id.swPlaySwitch));
        await(() -> headset.autoPlay != autoPlay);
    }

    @Test
    public void refusedAncModeKeepsTheOldModeAndSaysSo() {
        // refuse is set after setUp, so only the tap below meets it.
        headset.refuse = 0x08;
        click(screen.findViewById(R.id.cvi_down));
        await(() -> toast() != null);
        assertEquals(screen.getString(R.string.operator_failed), toast());
        // The mode must still read 0 after the refusal, so the screen may not treat the tap as
        // applied.
        assertEquals(0, headset.ancMode);
    }
}
