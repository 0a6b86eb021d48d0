package com.mivotec.purpods.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the model screens' tests share: a bound stand-in headset, launching a screen, waiting, clicking. */
final class ModelScreens {
    private ModelScreens() {
    }

    /** Attaches the stand-in of model pid and binds it in the store as the bind screen does. */
    static FakeHeadset bind(int pid, String name) {
        FakeHeadset headset = FakeHeadset.attach(pid);
        bindDevice(FakeHeadset.MAC, pid, name, System.currentTimeMillis());
        return headset;
    }

    static void bindDevice(String mac, int pid, String name, long time) {
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("PID", pid);
        cv.put("VID", FakeHeadset.VID);
        cv.put("Model", "TW");
        cv.put("Mac", mac);
        cv.put("LastTime", time);
        cv.put("isDelete", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Constants.BIND_DEVICE_URI, cv);
    }

    /** Connects the app's engine to the stand-in as the dashboards do (BlueZiMiUtils.onConnect). */
    static void connect(int pid) {
        BlueZiMiUtils utils = new BlueZiMiUtils(RuntimeEnvironment.getApplication(), FakeHeadset.MAC, pid, FakeHeadset.VID);
        utils.onConnect();
        await(() -> utils.isConnect(FakeHeadset.MAC));
    }

    static Intent intent(Class<? extends Activity> screen, int pid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("DEV_MAC", FakeHeadset.MAC)
                .putExtra("PID", pid).putExtra("VID", FakeHeadset.VID).putExtra("DEV_NAME", name);
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        return c.get();
    }

    static void await(BooleanSupplier done) {
        // the looper's clock moves 10 ms a round, so delayed messages come; about 15 s of real time
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the stand-in's answer to the last command reach the screen (it answers at once). */
    static void settle() {
        int[] n = {0};
        await(() -> ++n[0] > 60);
    }

    /** Text of the latest toast (ToastUtils shows its text in a custom view), null before any. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** A user's click, past BaseActivity's 500 ms double-click guard (it reads the real clock). */
    static void click(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
