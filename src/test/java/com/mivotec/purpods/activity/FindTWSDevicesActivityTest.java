/*
 * Exercises FindTWSDevicesActivity against a bound and connected TW101 FakeHeadset. Every click
 * goes through ModelScreens.click, and every result is read back from the headset's ringing and
 * ringingBud fields. setUp binds, connects, then launches, so the screen opens onto an engine that
 * is already connected.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivotec.purpods.R;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** Find my earbuds against the stand-in: ringing each side, both, and stopping on the way out. */
@RunWith(RobolectricTestRunner.class)
public class FindTWSDevicesActivityTest {
    private FakeHeadset headset;
    private FindTWSDevicesActivity screen;

    @Before
    public void setUp() {
        headset = bind(FakeHeadset.PID_TW101, "PurPods");
        connect(FakeHeadset.PID_TW101);
        screen = launch(FindTWSDevicesActivity.class, intent(FindTWSDevicesActivity.class, FakeHeadset.PID_TW101, "PurPods"));
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /**
     * Clicks a target, waits until the headset reports that bud ringing, then waits until that
     * target's GIF is animating. The codes used are 1 for left, 2 for right and 3 for both.
     */
    private void ring(int view, int bud, int gif) {
        click(screen.findViewById(view));
        await(() -> headset.ringing && headset.ringingBud == bud);
        GifDrawable animation = (GifDrawable) ((GifImageView) screen.findViewById(gif)).getDrawable();
        await(animation::isRunning);
    }

    @Test
    public void ringsLeftRightAndBothThenStopsOnLeaving() {
        ring(R.id.rl_left, 1, R.id.iv_left_device);
        ring(R.id.rl_right, 2, R.id.iv_right_device);
        ring(R.id.rl_both, 3, R.id.iv_device);
        // Clicking the target that is already ringing stops the ringing.
        click(screen.findViewById(R.id.rl_both));
        await(() -> !headset.ringing);
        ring(R.id.rl_left, 1, R.id.iv_left_device);
        // Leaving the screen while the left bud rings must also stop it.
        screen.onBackPressed();
        await(() -> !headset.ringing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unansweredFindSaysItFailed() {
        // With refuse set to this value, the find command does not start ringing, and the screen
        // shows the operator_failed toast.
        headset.refuse = 0xF2;
        click(screen.findViewById(R.id.rl_left));
        await(() -> toast() != null);
        assertEquals(screen.getString(R.string.operator_failed), toast());
        assertFalse(headset.ringing);
    }
}
