/*
 * Base for the app's activities: on creation it records the physical screen size, a message
 * handler, the Bluetooth engine from the application and zeroed product and vendor ids that
 * subclasses fill in. It also supplies shared helpers: a 500 ms click debounce, Wi-Fi and location
 * checks, toasts, and a prompt that sends the user to location settings or closes the screen.
 * getResources() pins the font scale to 1 so text ignores the system font size. Removing a device
 * marks its bind record deleted and removes its model-specific detail row through the content
 * resolver, with the model chosen by product id. Messages posted to mHandler reach handleMessage()
 * only while the activity is alive and not finishing.
 */
package com.mivotec.purpods.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.aivsbluetoothsdk.impl.BluetoothEngine;
import com.mivotec.purpods.R;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

    /**
     * Log tag prefixed with "Reason:" so this class's entries can be filtered together.
     */
    private static final String TAG = "Reason:" + BaseActivity.class.getSimpleName();

    /**
     * Request code passed with the location-settings intent opened from onNeedGPSFun().
     */
    private static final int REQUEST_ENABLE_GPS = 1002;
    /**
     * Screen size in pixels, including system bar areas when getRealSize is available.
     */
    public int mRealSizeWidth;
    public int mRealSizeHeight;
    public BluetoothEngine mEngineImpl;
    public Handler mHandler;
    /**
     * Message code exposed at package level for subclasses' handleMessage().
     */
    static final int MSG_INVALIDATE_ACCESS_TOKEN = 2000;
    protected Context mContext;

    /**
     * Product and vendor ids start at 0 in onCreate; getModeName() reads them, so a subclass must
     * set both before relying on it.
     */
    protected int mPID;
    protected int mVID;
    /**
     * Time of the last click accepted by isFastDoubleClick(); initialised in onCreate.
     */
    private long mLastClickTime;
    /**
     * Only stored and read through its getter and setter here; isFastDoubleClick() does not
     * consult it.
     */
    private boolean mDisableDoubleClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager)getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Point realSize = new Point();

        // getRealSize counts the status and navigation bar areas; the fallback getSize reports
        // only the usable app area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(realSize);
        } else {
            display.getSize(realSize);
        }
        mRealSizeHeight = realSize.y;
        mRealSizeWidth = realSize.x;

        // The handler holds only a weak reference, so queued messages do not keep a destroyed
        // activity in memory.
        mHandler = new ActivityHandler(this);
        // Seeding with the creation time makes any click within 500 ms of onCreate count as a fast
        // double click.
        mLastClickTime = System.currentTimeMillis();
        mDisableDoubleClick = true;
        mContext = this;
        mPID = 0;
        mVID = 0;
        mEngineImpl = SmartHomeApplication.getApplication().getXm_bluetoothManager();
    }

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            //内容延伸到状态栏下，状态栏和导航栏使用浅色模式（深色图标）
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
            // setStatusBarColor only applies when the window draws the bar backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.color_f8));

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_f8));
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing queued runs after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The stamp only moves when a click is accepted: with the last accepted click at 1000, a click
     * at 1300 (300 ms) returns true and leaves the stamp alone, and one at 1600 (600 ms) returns
     * false and moves the stamp to 1600. A negative difference, from a clock set back, also counts
     * as accepted.
     */
    protected boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD >= 0 && timeD <= 500) {
            Log.d("BaseActivity", "true," + "timeD=" + timeD);
            return true;
        } else {
            mLastClickTime = time;
        }
        Log.d("BaseActivity", "false");
        return false;
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Returns false when the Wi-Fi service cannot be obtained.
     */
    public boolean IsWiFiEnable() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            return mWifiManager.isWifiEnabled();
        }

        return false;
    }

    public boolean isLocServiceEnable(Context context) {
        // 判断定位是否开启
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    protected void showToast(String strTemp) {
        ToastUtils.getInstance().showToast(getApplicationContext(), strTemp);
    }

    protected void showToast(int id) {
        ToastUtils.getInstance().showToast(getApplicationContext(), id);
    }

    private static class ActivityHandler extends Handler {

        WeakReference<BaseActivity> mRefActivity;

        private ActivityHandler(BaseActivity activity) {
            mRefActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message is dropped once the activity is garbage-collected or finishing, so
            // subclasses never handle messages during teardown.
            if (mRefActivity != null) {
                BaseActivity activity = mRefActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Hook for subclasses; messages are ignored unless it is overridden.
     */
    public void handleMessage(Message msg) {

    }

    public boolean isDisableDoubleClick() {
        return mDisableDoubleClick;
    }

    public void setDisableDoubleClick(boolean disableDoubleClick) {
        mDisableDoubleClick = disableDoubleClick;
    }

    /**
     * Marks the bind record with isDelete "1" rather than removing it, then deletes the detail row
     * for the same Mac from the table for the given product id. A pid with no branch leaves only
     * the mark set, and a null or empty address changes nothing.
     */
    protected void DeleteDeviceFormDB(String address, int pid) {
        if (null == address || address.isEmpty()) {
            return;
        }
        Log.e(TAG, "DeleteDeviceFormDB: " + address);
        ContentValues values = new ContentValues();
        values.put("isDelete", "1");
        mContext.getContentResolver().update(Constants.BIND_DEVICE_URI, values,
                "Mac=?",
                new String[]{address});
        if (pid == BluetoothConstant.TW100_PID) {
            mContext.getContentResolver().delete(Constants.TW100_DETAIL_URI,
                    "Mac=?",
                    new String[]{"" + address + ""});
        } else if (pid == BluetoothConstant.TW101_PID) {
            mContext.getContentResolver().delete(Constants.TW101_DETAIL_URI,
                    "Mac=?",
                    new String[]{"" + address + ""});
        } else if (pid == BluetoothConstant.B508_PID) {
            mContext.getContentResolver().delete(Constants.B508_DETAIL_URI,
                    "Mac=?",
                    new String[]{"" + address + ""});
        } else if (pid == BluetoothConstant.TW200_PID) {
            mContext.getContentResolver().delete(Constants.TW200_DETAIL_URI,
                    "Mac=?",
                    new String[]{"" + address + ""});
        } else if (pid == BluetoothConstant.TW300_PID) {
            mContext.getContentResolver().delete(Constants.TW300_DETAIL_URI,
                    "Mac=?",
                    new String[]{"" + address + ""});
        }

    }

    protected boolean CheckBluetoothConnect(String address) {
        return BluetoothUtils.isConnectDevice(address);
    }

    /**
     * Returns a model name only when the vendor id is ZIMI_VID and the product id matches one of
     * the four branches; any other pair, including TW300_PID, gives "Unknown".
     */
    protected String getModeName() {
        if (mVID == BluetoothConstant.ZIMI_VID) {
            if (mPID == BluetoothConstant.B508_PID) {
                return "B508";
            } else if (mPID == BluetoothConstant.TW100_PID) {
                return "TW100";
            } else if (mPID == BluetoothConstant.TW101_PID) {
                return "TW101";
            } else if (mPID == BluetoothConstant.TW200_PID) {
                return "TW200";
            }
        }
        return "Unknown";
    }

    /**
     * OK opens the system location settings for a result under REQUEST_ENABLE_GPS; Cancel closes
     * the current activity, so a screen that needs location cannot carry on without it.
     */
    protected void onNeedGPSFun() {
        AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.need_open_gps_hint), new AlertDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(gpsIntent, REQUEST_ENABLE_GPS);
            }
        }, new AlertDialogFragment.CancelCallBack() {
            @Override
            public void OnCancel() {
                finish();
            }
        }).show(getSupportFragmentManager(), "Notice");
    }
}
