/*
 * Tests the launcher WelcomeActivity. The consentSheet helper advances the main looper past the
 * animation, finds the privacy sheet and returns its dialog, and each test presses agree or cancel
 * on it. Agree without the tick shows a toast and stays put. With the tick it starts
 * AddDeviceMainActivity when no device is stored, or the bound model's main screen with its MAC
 * and PID when one is. Cancel finishes the activity without starting another.
 */
package com.mivotec.purpods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher: 4 s of animation, then the consent sheet routes by the device store. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Opens the launcher and lets the animation run out; returns the consent sheet's dialog. */
    static Dialog consentSheet(WelcomeActivity activity) {
        // 4100 ms covers the 4 s animation with a margin, so the sheet has been added by the time
        // it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacy");
        // A second idle lets the dialog fragment build and show its dialog before getDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog();
    }

    private WelcomeActivity start() {
        // setup takes the activity through create, start and resume, so whatever it schedules at
        // start is already queued when consentSheet advances the clock.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return c.get();
    }

    @Test
    public void agreeNeedsTheTickThenOpensAddDeviceWithoutBoundDevice() {
        WelcomeActivity activity = start();
        Dialog sheet = consentSheet(activity);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bt_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.privacy_agree_toast),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(sheet.isShowing());
        // Null here proves that the unticked agree did not route anywhere.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) sheet.findViewById(R.id.cb_privacy)).setChecked(true);
        sheet.findViewById(R.id.bt_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // true is the read default, so reading false shows that the ticked agree wrote
        // zimi_first_run into the data preferences.
        assertFalse(activity.getSharedPreferences("data", 0).getBoolean("zimi_first_run", true));
    }

    @Test
    public void agreeOpensTheBoundModelsMainScreen() {
        ContentValues cv = new ContentValues();
        cv.put("Name", "PurPods TW200");
        cv.put("Model", "TW200");
        cv.put("PID", 0xEA04);
        cv.put("VID", 0x5A4D);
        cv.put("Mac", "AC:5A:4D:10:20:30");
        cv.put("isDelete", "0");
        // The row is inserted before the activity starts, so the routing on agree finds a bound
        // TW200 and picks its main screen.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Constants.BIND_DEVICE_URI, cv);
        WelcomeActivity activity = start();
        Dialog sheet = consentSheet(activity);
        ((CheckBox) sheet.findViewById(R.id.cb_privacy)).setChecked(true);
        sheet.findViewById(R.id.bt_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TW200MainNewActivity.class.getName(), next.getComponent().getClassName());
        // DEV_MAC and PID must carry the inserted row's values through to the main screen.
        assertEquals("AC:5A:4D:10:20:30", next.getStringExtra("DEV_MAC"));
        assertEquals(0xEA04, next.getIntExtra("PID", 0));
    }

    @Test
    public void cancelClosesTheApp() {
        WelcomeActivity activity = start();
        Dialog sheet = consentSheet(activity);
        sheet.findViewById(R.id.bt_privacy_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
