package com.mivotec.purpods.activity.react;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a React Native screen. The JS side picks the screen by the launch option "startType"
 * (About, Gesture, Equalizer, ConnectQus ...); DEV_MAC, PID and VID name the earbuds, and the
 * extra props a caller passes become launch options of their own. Lifecycle, back and activity
 * results go to the application's ReactInstanceManager, as in React Native's own ReactActivity;
 * start and stop also go to RNCommon, which drops microphone readings while the screen is stopped.
 */
public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * The component the JS bundle registers; the host loads the bundle from its main module
     * "index".
     */
    static final String MODULE_NAME = "index";

    public static final String START_TYPE = "startType";
    public static final String DEV_MAC = "DEV_MAC";
    public static final String PID = "PID";
    public static final String VID = "VID";
    /** A HashMap of the caller's extra props (String keys, String or Boolean values). */
    public static final String EXTRA_PROPS = "extraProps";

    private ReactRootView mReactRootView;

    /**
     * Opens the screen startType for the earbuds mac/pid/vid. props may be null.
     */
    public static void startReact(Context context, String startType, String mac, int pid, int vid,
                                  Map<?, ?> props) {
        Intent intent = new Intent(context, ReactActivity.class);
        intent.putExtra(START_TYPE, startType);
        intent.putExtra(DEV_MAC, mac);
        intent.putExtra(PID, pid);
        intent.putExtra(VID, vid);
        if (props != null) {
            intent.putExtra(EXTRA_PROPS, (Serializable) new HashMap<>(props));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveBlueInfo();
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(getReactInstanceManager(), MODULE_NAME,
                getLaunchOptions());
        setContentView(mReactRootView);
    }

    /**
     * The device this screen is for: RNCommon reads it from "blue_info" when React Native creates
     * the module, and an existing module is told directly.
     */
    private void saveBlueInfo() {
        Intent intent = getIntent();
        String mac = intent.getStringExtra(DEV_MAC);
        int pid = intent.getIntExtra(PID, 0);
        int vid = intent.getIntExtra(VID, 0);
        getSharedPreferences("blue_info", MODE_PRIVATE).edit()
                .putString("address", mac == null ? "" : mac).putInt("PID", pid).putInt("VID", vid).apply();
        RNCommon.updateBlueInfo(mac, pid, vid);
    }

    /**
     * startType, DEV_MAC, PID and VID, then each extra prop under its own key: Boolean values stay
     * booleans, others become strings.
     */
    private Bundle getLaunchOptions() {
        Intent intent = getIntent();
        Bundle options = new Bundle();
        options.putString(START_TYPE, intent.getStringExtra(START_TYPE));
        options.putString(DEV_MAC, intent.getStringExtra(DEV_MAC));
        options.putInt(PID, intent.getIntExtra(PID, 0));
        options.putInt(VID, intent.getIntExtra(VID, 0));
        Serializable props = intent.getSerializableExtra(EXTRA_PROPS);
        if (props instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) props).entrySet()) {
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    options.putBoolean(key, (Boolean) value);
                } else {
                    options.putString(key, value == null ? null : value.toString());
                }
            }
        }
        return options;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RNCommon.setActivityStatus(ReactActivityStatus.CONCRETE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RNCommon.setActivityStatus(ReactActivityStatus.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactRootView.unmountReactApplication();
        getReactInstanceManager().onHostDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getReactInstanceManager().onNewIntent(intent);
    }

    /** JS handles back first; it calls invokeDefaultOnBackPressed when it does not. */
    @Override
    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
