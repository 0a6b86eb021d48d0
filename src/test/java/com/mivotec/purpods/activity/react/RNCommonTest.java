/*
 * Calls the RNCommon React Native module directly, as JavaScript would, against a FakeHeadset.
 * open attaches the headset, starts ReactActivity with the device's MAC, PID and VID, can connect
 * through BlueZiMiUtils, and then takes RNCommon from the app's NativeModules package, reached by
 * reflection on the host's getPackages. Each module method answers through a Reply callback whose
 * get polls the main looper until arguments arrive. Tests compare those arguments, emitted events
 * and the headset's fields. tearDown stops the headset when one was attached.
 */
package com.mivotec.purpods.activity.react;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.stubs.FakeHeadset;
import com.mivotec.purpods.utils.PreferencesHelper;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;

import com.mivotec.purpods.stubs.ShadowReactContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

/** RNCommon called as the JavaScript side calls it, against the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RNCommonTest {
    private FakeHeadset headset;
    private RNCommon rn;

    /**
     * Polls every 5 ms for up to 15 s, idling the main looper between checks so posted callbacks
     * can run; after the deadline assertTrue fails with timed out. It declares
     * InterruptedException because Thread.sleep does.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A JS callback that records its arguments. */
    static class Reply implements Callback {
        /**
         * volatile so that a write from invoke on another thread is seen by the polling test
         * thread.
         */
        volatile Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }

        Object[] get() throws InterruptedException {
            // Waits until invoke has run at least once; a later invoke would overwrite args.
            await(() -> args != null);
            return args;
        }
    }

    /** The app's stored headset, connected as the main screen connects it when connect is set. */
    private void open(int pid, boolean connect) throws Exception {
        headset = FakeHeadset.attach(pid);
        SmartHomeApplication app = SmartHomeApplication.getApplication();
        // the main screens open the React Native screens for their device
        Robolectric.buildActivity(ReactActivity.class, new Intent(app, ReactActivity.class)
                .putExtra(ReactActivity.DEV_MAC, FakeHeadset.MAC).putExtra(ReactActivity.PID, pid)
                .putExtra(ReactActivity.VID, FakeHeadset.VID)).setup();
        if (connect) {
            BlueZiMiUtils utils = new BlueZiMiUtils(app, FakeHeadset.MAC, pid, FakeHeadset.VID);
            assertTrue(utils.onConnect());
            await(() -> utils.isConnect(FakeHeadset.MAC));
        }
        // getPackages is protected on ReactNativeHost, so it is reached by reflection and made
        // accessible in order to list the app's packages.
        Method packages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        packages.setAccessible(true);
        // A ReactApplicationContext is created here only to construct the package's modules.
        ReactApplicationContext context = new ReactApplicationContext(app);
        for (Object p : (List<?>) packages.invoke(app.getReactNativeHost())) {
            if (p instanceof NativeModules) { // the app's own package; React Native's main one is a TurboModule package
                for (NativeModule m : ((ReactPackage) p).createNativeModules(context)) {
                    // rn keeps the last module named RNCommon and otherwise keeps its old value,
                    // so after the loop it is null if no package supplied one.
                    rn = m.getName().equals("RNCommon") ? (RNCommon) m : rn;
                }
            }
        }
    }

    @After
    public void tearDown() {
        // headset stays null when open was never reached.
        if (headset != null) {
            headset.stop();
        }
    }

    @Test
    public void gestureIsReadAndSet() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        // gestures maps a gesture type to one byte per side, left first; key 1 holding {2, 3} is
        // why left DoubleClick is 2 and right is 3 below.
        headset.gestures.put(1, new byte[]{2, 3});
        headset.gestures.put(2, new byte[]{4, 4});
        headset.gestures.put(3, new byte[]{1, 1});
        headset.ancSwitch = new byte[]{0, 7}; // long-press changes: all off on the left, all on on the right
        Reply get = new Reply();
        rn.getGesture(get);
        JsonObject left = JsonParser.parseString((String) get.get()[0]).getAsJsonObject();
        // The first argument is the left ear's JSON and the second the right's; args[1] is read
        // directly because get has already waited.
        JsonObject right = JsonParser.parseString((String) get.args[1]).getAsJsonObject();
        assertEquals(2, left.get("DoubleClick").getAsInt());
        assertEquals(3, right.get("DoubleClick").getAsInt());
        assertEquals(0, left.get("LongPress_Change_TT").getAsInt());
        assertEquals(0, left.get("LongPress_Change_Close").getAsInt());
        assertEquals(1, right.get("LongPress_Change_TT").getAsInt());
        assertEquals(1, right.get("LongPress_Change_Close").getAsInt());

        Reply set = new Reply();
        // ThirdClick left 5 and right 6 under type 2 must be stored as {5, 6} for key 2 on the
        // headset.
        rn.setGesture("{\"ThirdClick\":\"5\"}", "{\"ThirdClick\":\"6\"}", "2", set);
        assertEquals("success", set.get()[0]);
        assertArrayEquals(new byte[]{5, 6}, headset.gestures.get(2));
    }

    @Test
    public void oldGestureIsReadAndSetOnTw101() throws Exception {
        open(FakeHeadset.PID_TW101, true);
        Reply get = new Reply();
        rn.getGesture_Old(get);
        // With nothing set on the headset, the old-style read answers with keyMeaning 1 and
        // extendedata 0 as a single JSON string.
        assertEquals("{\"extendedata\":\"0\",\"keyMeaning\":1}", get.get()[0]);

        Reply custom = new Reply();
        // Type 1 writes the left keyMeaning, 4, into keys[2]; with type 3 below, the extendedata
        // string 1a lands as 0x1a in keys[3].
        rn.setGesture_Old("{\"keyMeaning\":4,\"extendedata\":\"0\"}", "{\"keyMeaning\":1}", "1", custom);
        assertEquals("success", custom.get()[0]);
        assertEquals(4, headset.keys[2]);
        Reply longPress = new Reply();
        rn.setGesture_Old("{\"keyMeaning\":4,\"extendedata\":\"1a\"}", "{\"keyMeaning\":1}", "3", longPress);
        assertEquals("success", longPress.get()[0]);
        assertEquals(0x1a, headset.keys[3]);
    }

    @Test
    public void equalizerIsReadPreviewedAndSaved() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        Reply preview = new Reply();
        // Eight gains in one JSON array, one per band; the reply's first argument is 1.
        rn.changeEqualizerData("[1.5,-1,0,0,0,0,0,2]", preview);
        assertEquals(1, preview.get()[0]);
        assertEquals(2, headset.soundId[0]); // channel 2: the preview
        assertEquals(900, (headset.soundId[5] << 8) | (headset.soundId[6] & 0xFF)); // band 0: 1.5 x 6 in hundredths

        Reply save = new Reply();
        rn.saveEqualizerData("[1,0,0,0,0,0,0,-2]", save);
        assertEquals(1, save.get()[0]);
        // eqMode is set on the headset just before the read, so the third argument being 3 shows
        // that getEqualizerData reports the headset's mode, while the gains come back as saved, 1
        // and -2 at the two ends.
        headset.eqMode = 3;
        Reply read = new Reply();
        rn.getEqualizerData(read);
        assertEquals(1, read.get()[0]);
        JsonArray gains = JsonParser.parseString((String) read.args[1]).getAsJsonArray();
        assertEquals(8, gains.size());
        // A tolerance of 0.01 allows for float rounding on the way through the headset.
        assertEquals(1f, gains.get(0).getAsFloat(), 0.01f);
        assertEquals(-2f, gains.get(7).getAsFloat(), 0.01f);
        assertEquals(3, read.args[2]);

        Reply mode = new Reply();
        rn.saveEQMode(5, mode);
        assertEquals(1, mode.get()[0]);
        assertEquals(5, headset.eqMode);
    }

    @Test
    public void fitCheckStartsReportsAndStops() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        // fitLeft 0 is what the event's second element must report, as the string 0.
        headset.fitLeft = 0;
        Reply check = new Reply();
        rn.checkEarFit(check);
        assertEquals(1, check.get()[0]);
        assertTrue(headset.fitTest);
        // The fit result arrives as an event recorded by ShadowReactContext rather than through
        // the callback, so the test waits for the first emitted event.
        await(() -> ShadowReactContext.getEmittedEvents().size() > 0);
        ReadableArray fit = (ReadableArray) ShadowReactContext.getEmittedEvents().get(0).data;
        assertEquals("checkEarFit", fit.getString(0));
        assertEquals("0", fit.getString(1));
        Reply close = new Reply();
        rn.closeEarFit(close);
        close.get();
        // closeEarFit must clear fitTest; close.get only waits for the reply.
        assertTrue(!headset.fitTest);
    }

    @Test
    public void soundIdIsReadSetAndEnabled() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        // The -1000 stored here must come back from getDefaultSoundID as the string 2.00 in the
        // first position.
        headset.soundIdDefaults[12] = -1000; // left ear gain of band 0
        Reply defaults = new Reply();
        rn.getDefaultSoundID(defaults);
        assertEquals("1", defaults.get()[0]);
        assertEquals("2.00", JsonParser.parseString((String) defaults.args[1]).getAsJsonArray().get(0).getAsString());

        Reply set = new Reply();
        // Two arrays of six gains, left then right.
        rn.setSoundID("[[2.5,2.2,2.2,2.2,2.2,2.2],[2.2,2.2,2.2,2.2,2.2,2.2]]", set);
        assertEquals("1", set.get()[0]);
        assertEquals(1, headset.soundId[0]); // the right channel goes last

        Reply enable = new Reply();
        rn.setEnableSoundId(1, enable);
        assertEquals("1", enable.get()[0]);
        assertTrue(headset.soundIdEnabled);
        Reply enabled = new Reply();
        rn.getEnableSoundId(enabled);
        assertEquals(1, enabled.get()[0]);
    }

    @Test
    public void earStateIsRead() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        // Only the right earbud changes, to out of the ear and in the case; the other state fields
        // keep the headset's defaults.
        headset.rightInEar = false;
        headset.rightInCase = true;
        Reply ear = new Reply();
        rn.getEarInfo(ear);
        assertArrayEquals(new Object[]{1, 1, 1, 0}, ear.get()); // both online, only the left in the ear
    }

    @Test
    public void hearingHealthIsRead() throws Exception {
        open(FakeHeadset.PID_TW200, true);
        Reply health = new Reply();
        rn.getHeathData(health);
        // The reply is a status string 1 followed by a JSON array string of seven values.
        assertArrayEquals(new Object[]{"1", "[62,70,78,85,74,66,59]"}, health.get());
    }

    @Test
    public void callWithoutConnectedHeadsetFailsAndCountryIsStored() throws Exception {
        // With connect false, BlueZiMiUtils is never used, so RNCommon has no connected headset
        // and getGesture must answer with two empty strings.
        open(FakeHeadset.PID_TW200, false);
        Reply get = new Reply();
        rn.getGesture(get);
        assertArrayEquals(new Object[]{"", ""}, get.get());
        // changeCountry takes no callback, so the stored country is read back straight from the
        // app's shared preferences.
        rn.changeCountry("3");
        assertEquals("3", PreferencesHelper.getSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("country", null));
    }
}
