package com.mivotec.purpods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200SettingActivity;
import com.mivotec.purpods.stubs.FakeCloud;
import com.mivotec.purpods.stubs.FakeHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The firmware update the TW200 screens open, against the cloud and earbuds stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {
    private FakeCloud cloud;
    private FakeHeadset headset;
    private FirmwareUpdateActivity activity;
    private byte[] image;

    /** Runs the main looper (its clock too) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, 20 s from now, after which assertTrue fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper's clock 10 ms, so a message posted with a 1 s delay
            // runs after about 100 rounds. The 5 ms sleep gives other threads real time to make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @Before
    public void setUp() throws Exception {
        cloud = new FakeCloud();
        cloud.start();
        // The image bytes come from the app's own assets, and the TW100 test serves the same bytes
        // as its firmware.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("ota/xiaoai_ota_image-TW200-1057.bin")) {
            image = in.readAllBytes();
        }
        cloud.setFirmware("TW200", "1.0.5.8", "Better sound", image);
        headset = ModelScreens.bind(FakeHeadset.PID_TW200, "PurPods");
        // Set after bind, so the headset starts on a version other than 0x1058, the version the
        // tests wait for after the update.
        headset.version = 0x1057;
    }

    @After
    public void tearDown() {
        headset.stop();
        cloud.stop();
    }

    /** Opens the screen from the intent a TW200 screen started and confirms the cloud's offer. */
    private void openAndConfirm(Intent intent) throws InterruptedException {
        // setup() drives the activity through create, start and resume before the wait begins.
        activity = Robolectric.buildActivity(FirmwareUpdateActivity.class, intent).setup().get();
        TextView ok = activity.findViewById(R.id.ok);
        // Waits for both visibility and the upgrade label, so the click lands on the confirm
        // action and not on an earlier state of the button.
        await(() -> ok.getVisibility() == View.VISIBLE
                && activity.getString(R.string.button_upgrade).contentEquals(ok.getText()));
        assertEquals("Better sound", text(R.id.tv_version_info));
        ok.performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void updateFromTheSettingsRowEndsOnTheNewVersionOnceTheEarbudsComeBack() throws Exception {
        TW200MainNewActivity dashboard = ModelScreens.launch(TW200MainNewActivity.class,
                ModelScreens.intent(TW200MainNewActivity.class, FakeHeadset.PID_TW200, "PurPods"));
        // connected, the dashboard offers the cloud's firmware
        await(() -> dashboard.getSupportFragmentManager().findFragmentByTag("ota") != null);
        // The toolbar's right icon starts settings. Robolectric only records that start, so the
        // test launches the recorded intent itself.
        ModelScreens.click(dashboard.findViewById(R.id.iv_toolbar_right));
        TW200SettingActivity settings = ModelScreens.launch(TW200SettingActivity.class,
                shadowOf(dashboard).getNextStartedActivity());
        ModelScreens.click(settings.findViewById(R.id.rl_version));
        // The intent recorded from the version row is the one the update screen is built from.
        openAndConfirm(shadowOf(settings).getNextStartedActivity());
        // the reboot command gives the earbuds their new version; they drop the link and come back
        await(() -> headset.version == 0x1058);
        // Success is shown only after the earbuds come back with the new version.
        headset.restart();
        String success = activity.getString(R.string.upgrade_status_success);
        await(() -> success.equals(text(R.id.version_status)));
        assertEquals(activity.getString(R.string.cur_version, "1.0.5.8"), text(R.id.tv_cur_version));
        // No file of this name may remain in the app's files directory once the update succeeded.
        assertFalse(new File(activity.getFilesDir(), "rom_ea04_5a4d_AC5A4D102030.bin").exists());
    }

    @Test
    public void aCompleteTw100InstallEndsOnTheNewVersionAndDropsTheImage() throws Exception {
        // setUp bound a TW200. It is stopped and replaced by a TW100 at the same starting version,
        // and the cloud gets a TW100 offer with the same image.
        headset.stop();
        headset = ModelScreens.bind(FakeHeadset.PID_TW100, "PurPods");
        headset.version = 0x1057;
        cloud.setFirmware("TW100", "1.0.5.8", "Better sound", image);
        // This path does not go through a dashboard, so the test connects the engine itself before
        // opening the update screen directly.
        ModelScreens.connect(FakeHeadset.PID_TW100);
        openAndConfirm(ModelScreens.intent(FirmwareUpdateActivity.class, FakeHeadset.PID_TW100, "PurPods"));
        await(() -> headset.version == 0x1058);
        headset.restart();
        String success = activity.getString(R.string.upgrade_status_success);
        await(() -> success.equals(text(R.id.version_status)));
        assertFalse(new File(activity.getFilesDir(), "rom_ea01_5a4d_AC5A4D102030.bin").exists());
    }

    @Test
    public void aWithdrawnImageEndsOnTheDownloadFailure() throws Exception {
        ModelScreens.connect(FakeHeadset.PID_TW200);
        activity = Robolectric.buildActivity(FirmwareUpdateActivity.class,
                ModelScreens.intent(FirmwareUpdateActivity.class, FakeHeadset.PID_TW200, "PurPods")).setup().get();
        TextView ok = activity.findViewById(R.id.ok);
        await(() -> ok.getVisibility() == View.VISIBLE
                && activity.getString(R.string.button_upgrade).contentEquals(ok.getText()));
        cloud.setFirmware("TW200", "1.0.5.8", null, null); // the image link now answers 404
        // The offer was loaded before the withdrawal, so this click starts a download that fails.
        // The screen must end on upgrade_status_fail_timeout.
        ok.performClick();
        String fail = activity.getString(R.string.upgrade_status_fail_timeout);
        await(() -> fail.equals(text(R.id.version_status)));
    }

    @Test
    public void earbudsThatCannotUpdateRefuseTheImage() throws Exception {
        // With updateRefusal set, the earbuds reject the image. The screen shows ota_error_01 in
        // the dialog tagged common, and the version stays at 0x1057.
        headset.updateRefusal = 1;
        ModelScreens.connect(FakeHeadset.PID_TW200);
        openAndConfirm(ModelScreens.intent(FirmwareUpdateActivity.class, FakeHeadset.PID_TW200, "PurPods"));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("common") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("common");
        assertEquals(activity.getString(R.string.ota_error_01),
                ((TextView) dialog.getView().findViewById(R.id.tv_comm_content)).getText().toString());
        assertEquals(0x1057, headset.version);
    }
}
