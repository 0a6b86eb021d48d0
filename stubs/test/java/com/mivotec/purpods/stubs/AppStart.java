package com.mivotec.purpods.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivotec.purpods.R;
import com.mivotec.purpods.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Stands in for the phone that starts the app: Robolectric creates the manifest's Application and
 * launches its launcher activity. With -Dpurpods.headset=TW100|TW101|TW200|TW300 the earbuds
 * stand-in is attached and bound in the device store first. TW200 and TW300 then open their
 * dashboard; TW100 and TW101 do not in this build (Constants.HEAR_SCOPE is inland, where
 * BlueFormUtils.isT100/isT101 are false), so AddDeviceMainActivity opens, and their dashboards
 * open only by their own intent. The start agrees to the consent sheet, follows the screens that
 * open, prints each screen's views and saves it as target/start/NN-Screen.png. Not a test:
 * README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {
    private final File out = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String model = System.getProperty("purpods.headset", "");
        FakeHeadset headset = model.isEmpty() ? null : attachAndBind(model);
        out.mkdirs();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        show(screen);
        settle(4100); // the welcome animation, then the consent sheet
        show(screen);
        Dialog sheet = ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("privacy")).getDialog();
        ((CheckBox) sheet.findViewById(R.id.cb_privacy)).setChecked(true);
        System.out.println("> tick the box, tap Agree");
        sheet.findViewById(R.id.bt_privacy_agree).performClick();
        settle(100);
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = open(next);
            settle(3000);
            show(screen);
        }
        if (headset != null) {
            headset.stop();
        }
    }

    private static FakeHeadset attachAndBind(String model) {
        int pid = model.equals("TW100") ? FakeHeadset.PID_TW100 : model.equals("TW101") ? FakeHeadset.PID_TW101
                : model.equals("TW300") ? FakeHeadset.PID_TW300 : FakeHeadset.PID_TW200;
        FakeHeadset headset = FakeHeadset.attach(pid);
        ContentValues cv = new ContentValues();
        cv.put("Name", headset.name);
        cv.put("Model", model);
        cv.put("PID", pid);
        cv.put("VID", FakeHeadset.VID);
        cv.put("Mac", FakeHeadset.MAC);
        cv.put("LastTime", System.currentTimeMillis());
        cv.put("isDelete", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Constants.BIND_DEVICE_URI, cv);
        System.out.println("Headset " + model + " " + FakeHeadset.MAC + " attached and bound");
        return headset;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for ms of its clock, letting Bluetooth threads work alongside. */
    private static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            Thread.sleep(10);
        }
    }

    /** Prints the screen and its open dialogs, and saves them as one picture. */
    private void show(Activity screen) throws Exception {
        String name = String.format("%02d-%s", ++shots, screen.getClass().getSimpleName());
        System.out.println("== " + name + " (" + screen.getTitle() + ")");
        View decor = screen.getWindow().getDecorView();
        print(decor, "  ");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    View d = dialog.getWindow().getDecorView();
                    System.out.println("  -- dialog " + f.getClass().getSimpleName());
                    print(d, "    ");
                    canvas.drawColor(0x66000000);
                    canvas.save();
                    canvas.translate((decor.getWidth() - d.getWidth()) / 2f, decor.getHeight() - d.getHeight());
                    d.draw(canvas);
                    canvas.restore();
                }
            }
        }
        File png = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }

    /** One line for each shown view with an id or a text: type, id, text and state. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view.getId() != View.NO_ID || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException e) {
                    line.append(" #").append(view.getId());
                }
            }
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
