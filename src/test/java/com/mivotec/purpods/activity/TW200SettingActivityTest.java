/*
 * Tests the TW200/TW300 settings screen with a TW300 headset that setUp binds and connects before
 * launch. Each test first waits for a switch to show the headset's state, so the values read from
 * the device are on screen before anything is tapped. The first test runs the hot word, in-ear,
 * double-link and caller switches, then a rename that must reach the headset, the label and the
 * bound-device table. The second shows that a refused adaptive-volume change leaves the switch on
 * and redrawn. The third recreates the activity with the chat-freely sheet open and checks that a
 * fresh sheet still sends its level.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.ModelScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200SettingActivity;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The TW200/TW300 settings against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class TW200SettingActivityTest {
    private FakeHeadset headset;
    private TW200SettingActivity screen;

    @Before
    public void setUp() {
        headset = bind(FakeHeadset.PID_TW300, "PurPods");
        connect(FakeHeadset.PID_TW300);
        screen = launch(TW200SettingActivity.class, intent(TW200SettingActivity.class, FakeHeadset.PID_TW300, "PurPods"));
    }

    @After
    public void tearDown() {
        headset.stop();
    }

    /**
     * Reads the Name column of the bound-device row for the headset's MAC through the content
     * resolver. assertTrue on moveToFirst makes a missing row fail the test, and
     * try-with-resources closes the cursor.
     */
    private static String storedName() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Constants.BIND_DEVICE_URI,
                new String[]{"Name"}, "Mac=?", new String[]{FakeHeadset.MAC}, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void switchesAndRenameReachTheEarbuds() {
        CompoundButton hotWord = screen.findViewById(R.id.swHotWord);
        await(hotWord::isChecked); // run info's vendor data: hot word on
        click(hotWord);
        await(() -> headset.hotWord == 0);
        // The in-ear switch is clicked without first waiting for its state; autoPlay reaching 0 is
        // the sign that the tap was sent.
        click(screen.findViewById(R.id.swEars));
        await(() -> headset.autoPlay == 0);
        CompoundButton doubleLink = screen.findViewById(R.id.swDoubleLink);
        await(doubleLink::isChecked); // config 0x0004 as the earbuds hold it
        click(screen.findViewById(R.id.swCaller));
        // callerVoice must go to 1 from a single tap on swCaller.
        await(() -> headset.callerVoice == 1);

        click(screen.findViewById(R.id.rl_dev_name));
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("ReName") != null);
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("ReName").getView();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Pods");
        click(dialog.findViewById(R.id.tvOk));
        // The headset must hold the new name before the label and the stored row are checked.
        await(() -> "Pods".equals(headset.name));
        TextView name = screen.findViewById(R.id.tv_device_name);
        await(() -> name.getText().toString().equals("Pods"));
        // The stored row shows that the rename is kept in the bound-device store as well as on the
        // headset and the label.
        assertEquals("Pods", storedName());
    }

    @Test
    public void refusedAdaptiveVolumePutsTheSwitchBack() {
        CompoundButton volume = screen.findViewById(R.id.swVolume);
        await(volume::isChecked); // the stand-in's auto volume is on
        headset.refuse = 0xF1;
        click(volume);
        // The invalidation flag is cleared right after the click, so wasInvalidated below sees
        // only a redraw made while the refusal is handled, not the click's own.
        shadowOf(volume).clearWasInvalidated();
        await(() -> toast() != null);
        assertTrue(volume.isChecked());
        assertTrue(shadowOf(volume).wasInvalidated()); // redrawn, so the switch shows it
        // volumeAuto still at 1 confirms that the headset kept its setting.
        assertEquals(1, headset.volumeAuto);
    }

    @Test
    public void chatFreelySheetOpenWhenTheScreenIsRecreatedClosesAndAFreshOneReachesTheEarbuds() {
        // This test builds its own controller so it can call recreate; the activity launched in
        // setUp stays alive beside it against the same headset.
        ActivityController<TW200SettingActivity> c = Robolectric.buildActivity(TW200SettingActivity.class,
                intent(TW200SettingActivity.class, FakeHeadset.PID_TW300, "PurPods")).setup();
        CompoundButton hotWord = c.get().findViewById(R.id.swHotWord);
        await(hotWord::isChecked); // connected and read
        click(c.get().findViewById(R.id.ll_chat_freely));
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("chatFreely") != null);
        c.recreate(); // e.g. the phone is turned while the sheet is open
        // the recreated sheet has lost the screen's callback, so it must not stay to take a choice
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("chatFreely") == null);
        CompoundButton hotWordAgain = c.get().findViewById(R.id.swHotWord);
        await(hotWordAgain::isChecked);
        click(c.get().findViewById(R.id.ll_chat_freely));
        // Waits for the view as well as the fragment, because the sheet's buttons can be found
        // only once its view exists.
        await(() -> c.get().getSupportFragmentManager().findFragmentByTag("chatFreely") != null
                && c.get().getSupportFragmentManager().findFragmentByTag("chatFreely").getView() != null);
        View sheet = c.get().getSupportFragmentManager().findFragmentByTag("chatFreely").getView();
        click(sheet.findViewById(R.id.rb_recover_15));
        click(sheet.findViewById(R.id.bt_freely_agree));
        // Choosing rb_recover_15 and agreeing must make chatFreelyLevel 15, which shows the fresh
        // sheet is wired to the recreated screen.
        await(() -> headset.chatFreelyLevel == 15);
    }
}
