/*
 * Checks the gesture screens, TWSGestureActivity and the paged TWSGestureNewActivity, against a
 * TW100 FakeHeadset bound and connected in setUp. The choose helper finds the list sheet tagged
 * dialog under a given fragment manager, lays out its list so the wanted row has a view holder,
 * ticks that row and confirms. Tests then wait for the chosen value to appear in the headset's
 * keys array and, where shown, on screen. Two of them recreate the activity first, to show that an
 * open sheet and the pager's restored pages keep working.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gesture screens against the stand-in: a double-tap choice and the long-press mask reach the earbuds. */
@RunWith(RobolectricTestRunner.class)
public class TWSGestureActivityTest {
    private FakeHeadset headset;

    @Before
    public void setUp() {
        headset = bind(FakeHeadset.PID_TW100, "PurPods");
        connect(FakeHeadset.PID_TW100);
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /** Ticks row `row` of the list sheet shown under `fm` and confirms it. */
    private static void choose(FragmentManager fm, int row) {
        // Both the fragment and its view must exist, since a fragment that is added but not yet
        // created has no view to search.
        await(() -> fm.findFragmentByTag("dialog") != null && fm.findFragmentByTag("dialog").getView() != null);
        View sheet = fm.findFragmentByTag("dialog").getView();
        RecyclerView list = sheet.findViewById(R.id.rv_dev_select);
        // scrollToPosition brings the row into range, and the manual 1000 by 3000 measure and
        // layout gives the RecyclerView view holders; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgStatus).performClick();
        sheet.findViewById(R.id.tv_dev_confirm).performClick();
        // Idling the main looper runs any work the confirm posted before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleTapChoiceReachesTheEarbudsAndShows() {
        TWSGestureActivity screen = launch(TWSGestureActivity.class, intent(TWSGestureActivity.class, FakeHeadset.PID_TW100, "PurPods"));
        TextView right = screen.findViewById(R.id.tv_right);
        await(() -> right.getText().length() > 0);
        click(screen.findViewById(R.id.rlRight));
        choose(screen.getSupportFragmentManager(), 3); // next song
        // The right double-tap choice is read back from keys[6], and here both the row index and
        // the stored value are 3.
        await(() -> headset.keys[6] == 3);
        await(() -> right.getText().toString().equals(screen.getString(R.string.next_song)));
    }

    @Test
    public void openChoiceSheetSurvivesTheScreenBeingRecreated() {
        ActivityController<TWSGestureActivity> c = Robolectric.buildActivity(TWSGestureActivity.class,
                intent(TWSGestureActivity.class, FakeHeadset.PID_TW100, "PurPods")).setup();
        await(() -> ((TextView) c.get().findViewById(R.id.tv_right)).getText().length() > 0);
        click(c.get().findViewById(R.id.rlRight));
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        c.recreate(); // e.g. the phone is turned while the sheet is open
        // choose gets the recreated activity's fragment manager, so the restored sheet must be
        // found and work there; no headset value is checked in this test.
        choose(c.get().getSupportFragmentManager(), 3);
    }

    @Test
    public void newScreenPagesStillWorkAfterTheScreenIsRecreated() {
        ActivityController<TWSGestureNewActivity> c = Robolectric.buildActivity(TWSGestureNewActivity.class,
                intent(TWSGestureNewActivity.class, FakeHeadset.PID_TW100, "PurPods")).setup();
        // f0 is the tag ViewPager2's FragmentStateAdapter gives the page fragment at position 0.
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        c.recreate(); // e.g. the phone is turned; the pager brings back its saved pages
        // The manager is taken after recreate, because the old one belongs to the destroyed
        // activity.
        FragmentManager fm = c.get().getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("f0").getView() != null);
        TextView left = fm.findFragmentByTag("f0").getView().findViewById(R.id.tv_left);
        await(() -> left.getText().length() > 0); // the device's value reaches the page on screen
        click(fm.findFragmentByTag("f0").getView().findViewById(R.id.rlLeft));
        // On this screen the list sheet lives under the page fragment's child manager, not the
        // activity's.
        choose(fm.findFragmentByTag("f0").getChildFragmentManager(), 1); // play / pause
        await(() -> headset.keys[2] == 1);
    }

    @Test
    public void newScreenSendsDoubleTapAndLongPressMaskAndReturnsThem() {
        // Set before launch so the screen's first read sees it.
        headset.keys[3] = 7; // long press steps through all three modes
        TWSGestureNewActivity screen = launch(TWSGestureNewActivity.class,
                intent(TWSGestureNewActivity.class, FakeHeadset.PID_TW100, "PurPods"));
        FragmentManager fm = screen.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("f0") != null && fm.findFragmentByTag("f0").getView() != null);
        Fragment doubleClick = fm.findFragmentByTag("f0");
        click(doubleClick.getView().findViewById(R.id.rlLeft));
        choose(doubleClick.getChildFragmentManager(), 1); // play / pause
        // Waits for both fields together, so the single choice must write keys[2] and keys[1] in
        // the same step.
        await(() -> headset.keys[2] == 1 && headset.keys[1] == 2);

        ((ViewPager2) screen.findViewById(R.id.viewpager2)).setCurrentItem(1, false);
        // Moving to page 1 without animation makes the pager create the f1 fragment.
        await(() -> fm.findFragmentByTag("f1") != null && fm.findFragmentByTag("f1").getView() != null);
        click(fm.findFragmentByTag("f1").getView().findViewById(R.id.cb_mode_off));
        // Ticking cb_mode_off takes the long-press mask from 7 to 6, and keys[2] must also become
        // 6 while keys[1] becomes 1.
        await(() -> headset.keys[1] == 1 && headset.keys[2] == 6 && headset.keys[3] == 6); // off left out

        settle();
        screen.onBackPressed();
        // The back press sets the result intent, whose KEY_MASK and KEY_LEFT must match the
        // headset's 6 and 1; -1 as the default makes a missing extra fail.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(6, result.getIntExtra("KEY_MASK", -1));
        assertEquals(1, result.getIntExtra("KEY_LEFT", -1));
    }
}
