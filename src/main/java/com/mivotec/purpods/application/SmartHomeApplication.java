/*
 * Process-wide Application that, in onCreate, loads native libraries, builds the single
 * BluetoothEngine, starts the SPP manager and installs an uncaught-exception logger. After that it
 * serves the rest of the app as a static hub. It keeps an in-memory list of connected
 * BluetoothDeviceExt entries plus an index that picks the active one. CanBindDevice decides
 * whether a device may be bound by checking its vendor and product IDs, its connection or pairing
 * state, and whether IsContainInPair finds its address in the bind-device content provider. It
 * also hosts the React Native host, along with helpers that relaunch the app or kill the process
 * after short Handler delays.
 */
package com.mivotec.purpods.application;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.xiaomi.aivsbluetoothsdk.constant.ThirdPartyVendor;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.impl.BluetoothConfig;
import com.xiaomi.aivsbluetoothsdk.impl.BluetoothEngine;
import com.xiaomi.aivsbluetoothsdk.interfaces.ICustomizeCommWay;
import com.xiaomi.aivsbluetoothsdk.interfaces.ILogHook;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.activity.react.NativeModules;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.ZmBluetoothMananger;
import com.mivotec.purpods.bluetooth.device.BluetoothScanDevice;
import com.mivotec.purpods.server.BluetoothSppManager;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmartHomeApplication extends Application implements ReactApplication{

    private static final String TAG = "Reason:" + SmartHomeApplication.class.getSimpleName();
    /**
     * Static and volatile so the engine built in onCreate is visible to any thread; each configure
     * method replaces it, and getXm_bluetoothManager returns null until one has run.
     */
    private static volatile BluetoothEngine _bluetoothEngine;
    /**
     * Insertion order defines the positions that activeIndex refers to; add and remove keep
     * entries unique by equals.
     */
    private List<BluetoothDeviceExt> mConnectedDevices = new ArrayList<>();
    /**
     * Defaults to 0, so the first added device counts as active until setActiveDeviceIndex changes
     * it; removals do not shift it.
     */
    private int activeIndex;
    /**
     * Absolute path of the app's internal files directory; it stays null if getFilesDir returns
     * null.
     */
    public String mStrLogPath;
    private static final String APP_TAG = "AIVS";
    /**
     * Assigned in onCreate; getAppContext and getApplication return null before that.
     */
    private static SmartHomeApplication sInstance;

    public static Context getAppContext() {
        return SmartHomeApplication.sInstance;
    }

    public static SmartHomeApplication getApplication()
    {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SoLoader.init(this, false);
        Log.d(TAG, "onCreate");
        File rootDir = getFilesDir();
        if (rootDir != null) {
            mStrLogPath = rootDir.getAbsolutePath();
        }
        // Set before the Bluetooth and SPP setup, so any getAppContext or getApplication call made
        // during that setup gets this instance instead of null.
        sInstance = this;
        configureBluetoothManager(this);
        BluetoothSppManager.getInstance().init(this);
        // Installed last, so exceptions thrown by the earlier setup steps still go to whatever
        // default handler existed before.
        initBugly();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
    }

    /**
     * 配置 蓝牙管理配置类
     */
    private void configureBluetoothManager(Application app)
    {
        // Every key is put before the config reaches the BluetoothEngine constructor at the end of
        // the method.
        BluetoothConfig config = new BluetoothConfig();
        config.putInt("rcsp.comm.way", 1);
        config.putBoolean("rcsp.debug_voice_file", true);

        byte[] virtualAddress = new byte[]{0x00, 0x00, 0x00, 0x00};
        config.putBytes( "rcsp.ble.virtualAddress", virtualAddress);
        // Forwards SDK log lines to logcat under APP_TAG at the matching Android priority; any
        // level outside VERBOSE through ERROR, such as ASSERT, falls back to info.
        config.putObject("rcsp.log.callback", new ILogHook() {
            @Override
            public void onLog(int logLevel, String log)
            {
                switch (logLevel) {
                    case android.util.Log.VERBOSE:
                        android.util.Log.v(APP_TAG, log);
                        break;
                    case android.util.Log.DEBUG:
                        android.util.Log.d(APP_TAG, log);
                        break;
                    case android.util.Log.INFO:
                        android.util.Log.i(APP_TAG, log);
                        break;
                    case android.util.Log.WARN:
                        android.util.Log.w(APP_TAG, log);
                        break;
                    case android.util.Log.ERROR:
                        android.util.Log.e(APP_TAG, log);
                        break;
                    default:
                        android.util.Log.i(APP_TAG, log);
                        break;
                }
            }
        });

        config.putInt("rcsp.log.level", 2);
        // Passes the lazily created, cached ICustomizeCommWay, the same instance
        // configureBluetoothManager1 would use.
        config.putObject("rcsp.customized.comm.way", getCustomizedWay());
        _bluetoothEngine = new BluetoothEngine(app, config);
    }
    /**
     * Same setup as configureBluetoothManager, except that the comm way comes from the stored
     * bluetoothPriority preference (0 when never set), logs go under TAG, and the engine receives
     * the application context; calling it replaces the shared engine.
     */
    private void configureBluetoothManager1()
    {
        BluetoothConfig config = new BluetoothConfig();
        config.putInt("rcsp.comm.way", getBluetoothPriority());
        config.putBoolean("rcsp.debug_voice_file", true);

        byte[] virtualAddress = new byte[]{0x00, 0x00, 0x00, 0x00};
        config.putBytes( "rcsp.ble.virtualAddress", virtualAddress);
        config.putObject("rcsp.log.callback", new ILogHook() {
            @Override
            public void onLog(int logLevel, String log)
            {
                switch (logLevel) {
                    case android.util.Log.VERBOSE:
                        android.util.Log.v(TAG, log);
                        break;
                    case android.util.Log.DEBUG:
                        android.util.Log.d(TAG, log);
                        break;
                    case android.util.Log.INFO:
                        android.util.Log.i(TAG, log);
                        break;
                    case android.util.Log.WARN:
                        android.util.Log.w(TAG, log);
                        break;
                    case android.util.Log.ERROR:
                        android.util.Log.e(TAG, log);
                        break;
                    default:
                        android.util.Log.i(TAG, log);
                        break;
                }
            }
        });

        config.putInt("rcsp.log.level", 2);
        config.putObject("rcsp.customized.comm.way", getCustomizedWay());
        _bluetoothEngine = new BluetoothEngine(getApplicationContext(), config);
    }


    public void addConnectedDeviceExt(BluetoothDeviceExt deviceExt) {
        XLog.w(TAG, "Add DeviceExt:" + deviceExt);
        // A device already present by equals is ignored, so each appears once; the log line is
        // still written for a duplicate.
        if (!mConnectedDevices.contains(deviceExt)) {
            mConnectedDevices.add(deviceExt);
        }
    }
    public void removeConnectedDeviceExt(BluetoothDeviceExt deviceExt) {
        if (mConnectedDevices.contains(deviceExt)) {
            XLog.w(TAG, "remove DeviceExt:" + deviceExt);
            mConnectedDevices.remove(deviceExt);
        }
    }

    /**
     * Returns the live list itself, so changes made by a caller alter the application's state
     * directly.
     */
    public List<BluetoothDeviceExt> getConnectedDeviceExts() {
        return mConnectedDevices;
    }

    public BluetoothDeviceExt getActiveConnectedDeviceExt() {
        int size = mConnectedDevices.size();
        // Returns null when the list is empty or the index is at or past its end; for example, two
        // devices with activeIndex 2 gives null.
        if (size > activeIndex) {
            return mConnectedDevices.get(activeIndex);
        }
        return null;
    }


    public int getBluetoothPriority()
    {
        // Returns 0 when the preference was never stored.
        return PreferencesHelper.getSharedPreferences(this)
                .getInt("bluetoothPriority", 0);
    }


    public void setBluetoothPriority(int bluetoothPriority) {
        PreferencesHelper.putIntValue(this, "bluetoothPriority", bluetoothPriority);
    }

    public BluetoothEngine getXm_bluetoothManager() {
        return _bluetoothEngine;
    }

    /**
     * No range check; getActiveConnectedDeviceExt returns null for an index at or beyond the list
     * size.
     */
    public void setActiveDeviceIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }
    private ICustomizeCommWay iCustomizeCommWay;

    public ICustomizeCommWay getCustomizedWay() {
        if (iCustomizeCommWay == null) {
            // Fixed answers: no device to disconnect or activate, comm way 1 for every vendor and
            // product, every device matches the app version, and bonding without a dialog is
            // allowed. Only isFastPairDevice consults the SDK's ThirdPartyVendor table.
            iCustomizeCommWay = new ICustomizeCommWay() {
                @Override
                public BluetoothDevice getDeviceToDisconnect(BluetoothDevice currentConnectedDevice) {
                    return null;
                }

                @Override
                public BluetoothDevice getDeviceToActive() {
                    return null;
                }

                @Override
                public int getCustomizeCommWay(int vendorID, int productID) {
                    return 1;
                }


                @Override
                public boolean judgeDeviceMatchAppVersion(int vendorID, int productID) {
                    return true;
                }

                @Override
                public boolean createBondWithoutDialog(String bleAddress, int connHandle) {
                    return true;
                }

                @Override
                public boolean isFastPairDevice(int vid, int pid) {
                    return com.xiaomi.aivsbluetoothsdk.constant.ThirdPartyVendor.isSupportMMAService(vid,pid);
                }
            };
        }

        return iCustomizeCommWay;
    }

    /**
     * Returns true on the first row whose Mac equals innermac ignoring case, so a lower-case
     * address matches the same address stored in upper case; otherwise it returns false.
     */
    public boolean IsContainInPair(String innermac)
    {
        Uri bookUri = Constants.BIND_DEVICE_URI;
        // The explicit null test is needed because SQL comparisons with NULL are never true, so
        // isDelete != '1' alone would drop rows with no isDelete value.
        Cursor  cursor= this.getContentResolver().query(Constants.BIND_DEVICE_URI, null ,"isDelete is null or isDelete != ?",new String[]{"1"},null);
        // Called before the count check; with zero rows the do/while is skipped, so no column is
        // read from a missing row.
        cursor.moveToFirst();
        if(cursor.getCount()!=0)
        {
            do{
                String nickname = cursor.getString(cursor.getColumnIndex("Mac"));
                Log.d(TAG,"data base mac:"+nickname);
                // Rows with a null Mac are skipped rather than compared.
                if(nickname!=null) {
                    if (innermac.equalsIgnoreCase(nickname)) {
                        // Closed on the early return as well as at the end, so both exits release
                        // the cursor.
                        cursor.close();
                        return true;
                    }
                }
            }while(cursor.moveToNext());

        }
        cursor.close();
        return false;
    }

    /**
     * Returns false unless the vendor ID equals BluetoothConstant.ZIMI_VID and the product ID
     * equals deviceid. For an SPP-direct device, the classic address must be currently connected
     * per BluetoothUtils and absent from the bind list. For a BLE device, binding is allowed when
     * it is not connected with pairing, and otherwise only when its BLE address is absent from the
     * bind list. The deviceid 0 branch and the other branch reach the same results and differ only
     * in their log labels.
     */
    public boolean CanBindDevice(BluetoothDeviceExt device,int deviceid)
    {
        Log.d(TAG,"CanBindDevice,mac:"+device.getBleAddress());
        if(device.getVendorID()== BluetoothConstant.ZIMI_VID)
        {
            if(deviceid == 0 && device.getProductID()==deviceid)
            {
                if( device.isDirectlyConnectSpp())//spp device
                {
                    // The SPP path looks up the classic address from getAddress, while the BLE
                    // path below looks up getBleAddress, so which address is matched against the
                    // stored Mac depends on the transport.
                    if(BluetoothUtils.isConnectDevice(device.getAddress()) && !IsContainInPair(device.getAddress()))
                    {
                        Log.d(TAG,"CanBindDevice,1");
                        return  true;//not paired
                    }else {
                        Log.d(TAG,"CanBindDevice,2");
                        return false;
                    }
                }
                else {// ble

                    if (!device.isConnectWithPair() ) {
                        Log.d(TAG,"CanBindDevice,3");
                        return true;//non-paired
                    }
                    else
                    {
                        Log.d(TAG,"CanBindDevice,4");
                        if(!IsContainInPair(device.getBleAddress()))
                        {
                            Log.d(TAG,"CanBindDevice,41");
                            return true;//not in the bind list
                        }
                        return false;
                    }
                }
            }else {
                if(device.getProductID()==deviceid)
                {
                    if(device.isDirectlyConnectSpp())//spp device
                    {
                        if(BluetoothUtils.isConnectDevice(device.getAddress()) && !IsContainInPair(device.getAddress()))
                        {
                            Log.d(TAG,"CanBindDevice,5");
                            return  true;//not paired
                        }else {
                            Log.d(TAG,"CanBindDevice,6");
                            return false;
                        }
                    }else {//ble
                        if (!device.isConnectWithPair()) {
                            Log.d(TAG,"CanBindDevice,7");
                            return true;//non-paired
                        }else {
                            Log.d(TAG,"CanBindDevice,8");
                            return !IsContainInPair(device.getBleAddress());
                        }
                    }
                }
            }
        }


        Log.d(TAG,"CanBindDevice,9");
        return false;
    }
    /**
     * Makes the same decision as the BluetoothDeviceExt overload, but for scan results:
     * IsConnected takes the place of the SPP test, IsPair takes the place of the paired test, and
     * the classic address comes from the wrapped BluetoothDevice.
     */
    public boolean CanBindDevice(BluetoothScanDevice device,int deviceid)
    {
        Log.d(TAG,"CanBindDevice,mac:"+device.getBleAddress());
        ZmBluetoothMananger.getInstance(getAppContext());
        if(device.getVendorID()== BluetoothConstant.ZIMI_VID)
        {
            if(deviceid == 0 && device.getProductID()==deviceid)
            {
                if( device.IsConnected())//spp device
                {
                    if(BluetoothUtils.isConnectDevice(device.getDevice().getAddress()) && !IsContainInPair(device.getDevice().getAddress()))
                    {
                        Log.d(TAG,"CanBindDevice,1");
                        return  true;//not paired
                    }else {
                        Log.d(TAG,"CanBindDevice,2");
                        return false;
                    }
                }
                else {// ble

                    if (!device.IsPair() ) {
                        Log.d(TAG,"CanBindDevice,3");
                        return true;//non-paired
                    }
                    else
                    {
                        Log.d(TAG,"CanBindDevice,4");
                        if(!IsContainInPair(device.getBleAddress()))
                        {
                            Log.d(TAG,"CanBindDevice,41");
                            return true;//not in the bind list
                        }
                        return false;
                    }
                }
            }else {
                if(device.getProductID()==deviceid)
                {
                    if(device.IsConnected())//spp device
                    {
                        if(BluetoothUtils.isConnectDevice(device.getDevice().getAddress()) && !IsContainInPair(device.getDevice().getAddress()))
                        {
                            Log.d(TAG,"CanBindDevice,5");
                            return  true;//not paired
                        }else {
                            Log.d(TAG,"CanBindDevice,6");
                            return false;
                        }
                    }else {//ble
                        if (!device.IsPair()) {
                            Log.d(TAG,"CanBindDevice,7");
                            return true;//non-paired
                        }else {
                            Log.d(TAG,"CanBindDevice,8"+IsContainInPair(device.getBleAddress()));
                            return !IsContainInPair(device.getBleAddress());
                        }
                    }
                }
            }


        }
        Log.d(TAG,"CanBindDevice,9");
        return false;
    }
    /**
     * With developer support off, the JS is loaded from the packaged index.android.bundle asset
     * rather than a dev server; index is the entry module.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {

                @Override
                protected String getBundleAssetName()
                {
                    return "index.android.bundle";
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Autolinked packages come first, then the app's own NativeModules package is
                    // appended.
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    packages.add(new NativeModules());
                    return packages;
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


    private void initLogger()
    {
    }

    /**
     * Returns at once; the kill runs 500 ms later on the main-thread handler.
     */
    public void killProcess() {
        Log.e(TAG, "killProcess: start " );
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "killProcess: android.os.Process.myPid() " );
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        },500);

    }
    /**
     * Created while the Application is being constructed on the main thread, so the no-argument
     * constructor binds it to the main Looper and both delayed tasks run there.
     */
    private Handler handler=new Handler();
    /**
     * Starts the app's launcher activity 100 ms later with FLAG_ACTIVITY_CLEAR_TOP, so an existing
     * instance is reused and activities above it are cleared. If called together with killProcess,
     * this task runs before the 500 ms kill.
     */
    public void openAgin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage(SmartHomeApplication.getApplication().getPackageName());

                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        },100);
    }

    /**
     * Replaces the process-wide default handler. Uncaught exceptions are logged and then passed to
     * the previously installed handler, or the process is killed if there was none.
     */
    private void initBugly()
    {
        // log uncaught exceptions, then pass them on
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
    }

    /**
     * 将未捕获异常输出到日志，再交给原有的默认处理器
     */
    class CustomExceptionHandler implements Thread.UncaughtExceptionHandler{
        /**
         * Read when the object is built, which happens inside initBugly before
         * setDefaultUncaughtExceptionHandler installs it, so this holds the earlier handler rather
         * than itself and forwarding cannot loop back here.
         */
        private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            // Uses the thread name as the message and attaches the throwable so its stack trace
            // reaches logcat.
            android.util.Log.e("uncatchException", t.getName(), ex);
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
