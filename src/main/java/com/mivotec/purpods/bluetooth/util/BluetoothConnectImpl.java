/*
 * Tracks A2DP and headset profile proxies for the default Bluetooth adapter and answers connection
 * queries about one device or about all bonded devices. The constructor asks the adapter for both
 * proxies. They arrive later through the service listener, which stores them in the public fields
 * and clears the matching request flag, so queries made before that return null, false or the
 * fallback codes 4103 and 4105. Instance methods read the stored proxies, and two of them
 * re-request missing ones. Hidden framework methods are called by reflection, and any failure
 * there becomes a default value. The static methods ignore the proxies and instead scan bonded
 * devices, asking each one by reflection whether it is connected.
 */
package com.mivotec.purpods.bluetooth.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothConnectImpl {
    private static final String TAG = "Reason:" + BluetoothConnectImpl.class.getSimpleName();
    /**
     * Bound A2DP proxy, set only by the listener. It is null until the service connects and null
     * again after it disconnects; it is public, so callers may read it directly.
     */
    public BluetoothA2dp mBluetoothA2dp;
    public BluetoothHeadset mBluetoothHfp;
    private Context mContext;
    /**
     * True while a proxy request is outstanding or the bound proxy was lost to a service
     * disconnect. This keeps getProfileProxy from opening a second proxy for the same profile.
     */
    private boolean mA2dpRequested;
    private boolean mHfpRequested;

    private BluetoothProfile.ServiceListener mBTServiceListener =
            new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Log.d(TAG, "onServiceConnected");
                    // A2DP and headset share this one listener, so the profile argument decides
                    // which field the proxy fills. Any other profile is ignored.
                    if (profile == BluetoothProfile.A2DP) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                        // Once the proxy is set, the non-null field alone stops new requests, so
                        // the flag can be cleared. If the proxy is later lost,
                        // onServiceDisconnected sets the flag again.
                        mA2dpRequested = false;
                    } else if (profile == BluetoothProfile.HEADSET) {
                        mBluetoothHfp = (BluetoothHeadset) proxy;
                        mHfpRequested = false;
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    Log.d(TAG, "onServiceDisconnected, profile=%d" + profile);
                    // The existing proxy reconnects by itself when the service returns, so it
                    // stays counted as requested.
                    if (profile == BluetoothProfile.A2DP) {
                        mBluetoothA2dp = null;
                        mA2dpRequested = true;
                    } else if (profile == BluetoothProfile.HEADSET) {
                        mBluetoothHfp = null;
                        mHfpRequested = true;
                    }
                }
            };

    public BluetoothConnectImpl(Context context) {
        mContext = context;
        // This only starts the binding. The proxies arrive asynchronously through
        // mBTServiceListener, so right after construction both fields are still null.
        getProfileProxy();
    }

    /**
     * Requests only the proxies that are neither bound nor already requested, so calling it again
     * never opens a duplicate. A proxy lost to a service disconnect is not requested again; it
     * rebinds by itself.
     */
    public void getProfileProxy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothA2dp == null && !mA2dpRequested) {
            // The request's result is stored, so a refused request (false) leaves the flag clear
            // and the next call tries again. For example, a first call that returns true sets the
            // flag, and later calls skip until onServiceConnected sets the proxy.
            mA2dpRequested =
                    adapter.getProfileProxy(mContext, mBTServiceListener, BluetoothProfile.A2DP);
        }
        if (mBluetoothHfp == null && !mHfpRequested) {
            mHfpRequested =
                    adapter.getProfileProxy(mContext, mBTServiceListener, BluetoothProfile.HEADSET);
        }
    }

    public BluetoothDevice getActiveDevice() {
        // Returns null both when the proxy is not yet bound and when the reflective call fails.
        if (mBluetoothA2dp == null) return null;
        BluetoothDevice bluetoothDevice = null;
        try {
            // getMethod resolves only public methods, including ones hidden from the SDK but
            // present at runtime. Any lookup or invocation failure is caught and leaves the result
            // null.
            Method constructorFinger =
                    BluetoothA2dp.class.getMethod(
                        "getActiveDevice");
            constructorFinger.setAccessible(true); // 设置访问者的私有属性．
            bluetoothDevice =
                    (BluetoothDevice)
                            constructorFinger.invoke(
                                    mBluetoothA2dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "-getActiveDevice- activeDevice : " + bluetoothDevice);
        return bluetoothDevice;
    }

    /**
     * The result has three values. It is null when the A2DP proxy is unbound, otherwise true or
     * false. False also covers a reflection failure or a null result, whose unboxing throws inside
     * the try.
     */
    public Boolean isA2dpPlaying(BluetoothDevice device) {
        if (mBluetoothA2dp == null) return null;
        boolean ret = false;
        try {
            Method constructorFinger =
                    BluetoothA2dp.class.getMethod(
                        "isA2dpPlaying",
                        BluetoothDevice.class);
            constructorFinger.setAccessible(true); // 设置访问者的私有属性．
            ret =
                    (Boolean)
                            constructorFinger.invoke(
                                    mBluetoothA2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "-isA2dpPlaying- ret : " + ret);
        return ret;
    }

    /**
     * Devices are matched by address rather than object identity, so a separately obtained
     * BluetoothDevice for the same hardware still counts as connected. A device absent from the
     * connected list gets the profile's own state, which may be connecting or disconnecting.
     */
    public int isConnectedByA2dp(BluetoothDevice dev) {
        if (dev == null) {
            Log.d(TAG, "-isConnectedByA2dp- device is null");
            return BluetoothProfile.STATE_DISCONNECTED;
        }

        if (mBluetoothA2dp == null) {
            Log.d(TAG, "-isConnectedByA2dp- mBluetoothA2dp is null");
            // 4103 differs from every profile STATE_ constant, so callers can tell an unbound
            // proxy from a real state. Unlike isConnectedByA2dpMac, this path does not re-request
            // the proxy.
            return 4103;
        }

        List<BluetoothDevice> devList = mBluetoothA2dp.getConnectedDevices();
        if (devList != null) {
            for (BluetoothDevice btDev : devList) {
                if (btDev.getAddress().equals(dev.getAddress())) {
                    Log.d(TAG, "-isConnectedByA2dp- ret : true");
                    return BluetoothProfile.STATE_CONNECTED;
                }
            }
        } else {
            Log.d(TAG, "-isConnectedByA2dp- connect list is null");
        }

        int status = mBluetoothA2dp.getConnectionState(dev);
        Log.d(TAG, "-isConnectedByA2dp- status :" + status);
        return status;
    }

    /**
     * Runs the same checks as isConnectedByA2dp but keyed by an address string. The list match
     * uses case-sensitive equals, so the string must be in the same form getAddress returns.
     */
    public int isConnectedByA2dpMac(String device) {
        if (device == null) {
            Log.d(TAG, "-isConnectedByA2dp- device is null");
            return BluetoothProfile.STATE_DISCONNECTED;
        }

        if (mBluetoothA2dp == null) {
            Log.d(TAG, "-isConnectedByA2dp- mBluetoothA2dp is null");
            // Missing proxies are re-requested first, but this call still answers 4103 because
            // binding is asynchronous. A later call can find the proxy.
            getProfileProxy();
            return 4103;
        }

        List<BluetoothDevice> devList = mBluetoothA2dp.getConnectedDevices();
        if (devList != null) {
            for (BluetoothDevice btDev : devList) {
                if (btDev.getAddress().equals(device)) {
                    Log.d(TAG, "-isConnectedByA2dp- ret : true");
                    return BluetoothProfile.STATE_CONNECTED;
                }
            }
        } else {
            Log.d(TAG, "-isConnectedByA2dp- connect list is null");
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // getRemoteDevice builds a device object from the string so the proxy can report its
            // state even when it is absent from the connected list.
            BluetoothDevice devEarphone = adapter.getRemoteDevice(device);
            int status = mBluetoothA2dp.getConnectionState(devEarphone);
            Log.d(TAG, "-isConnectedByA2dp- status :" + status);
            return status;
        }
        // Reached only when there is no default adapter.
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public int isConnectedByHfp(BluetoothDevice dev) {
        if (dev == null) {
            Log.d(TAG, "-isConnectedByHfp- device is null");
            return BluetoothProfile.STATE_DISCONNECTED;
        }

        if (mBluetoothHfp == null) {
            Log.d(TAG, "-isConnectedByHfp- mBluetoothHfp is null");
            // 4105 plays the same role for the headset proxy that 4103 plays for A2DP.
            return 4105;
        }

        List<BluetoothDevice> devList = mBluetoothHfp.getConnectedDevices();
        if (devList != null) {
            for (BluetoothDevice btDev : devList) {
                if (btDev.getAddress().equals(dev.getAddress())) {
                    Log.d(TAG, "-isConnectedByHfp- ret : true.");
                    return BluetoothProfile.STATE_CONNECTED;
                }
            }
        } else {
            Log.d(TAG, "-isConnectedByHfp- no connect list");
        }

        int status = mBluetoothHfp.getConnectionState(dev);
        Log.d(TAG, "-isConnectedByHfp- status :" + status);
        return status;
    }

    /**
     * A device counts as connected if either profile lists it, checking headset first and then
     * A2DP. There is no getConnectionState fallback, so a device still connecting reports
     * STATE_DISCONNECTED.
     */
    public int isConnectedByProfile(BluetoothDevice dev) {
        if (dev == null) {
            Log.d(TAG, "-isConnectedByProfile- device is null.");
            return BluetoothProfile.STATE_DISCONNECTED;
        } else if (mBluetoothHfp == null || mBluetoothA2dp == null) {
            Log.d(TAG, "mBluetoothHfp or mBluetoothA2dp is null.");
            getProfileProxy();
            return 4103;
        } else if (dev.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            Log.d(TAG, "device is Invalid.");
            return BluetoothProfile.STATE_DISCONNECTED;
        }

        List<BluetoothDevice> devList = mBluetoothHfp.getConnectedDevices();
        if (devList != null) {
            // The empty string doubles as the not-found flag. A match fills it and breaks;
            // otherwise the empty string is logged and the A2DP list is tried.
            String result = "";
            for (BluetoothDevice btDev : devList) {
                if (btDev.getAddress().equals(dev.getAddress())) {
                    result = "device connect hfp.";
                    break;
                }
            }
            Log.d(TAG, result);
            if (!result.isEmpty()) {
                return BluetoothProfile.STATE_CONNECTED;
            }
        }

        devList = mBluetoothA2dp.getConnectedDevices();
        if (devList != null) {
            for (BluetoothDevice btDev : devList) {
                if (btDev.getAddress().equals(dev.getAddress())) {
                    Log.d(TAG, "device connect a2dp.");
                    return BluetoothProfile.STATE_CONNECTED;
                }
            }
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Returns false rather than null when the proxy is unbound, unlike isA2dpPlaying. A reflection
     * failure also yields false.
     */
    public Boolean setActiveDevice(BluetoothDevice device) {
        boolean ret = false;
        if (mBluetoothA2dp == null) {
            Log.d(TAG, "-setActiveDevice- mBluetoothA2dp is null");
        } else {
            try {
                Method constructorFinger =
                        BluetoothA2dp.class.getMethod(
                            "setActiveDevice",
                            BluetoothDevice.class);
                constructorFinger.setAccessible(true); // 设置访问者的私有属性．
                ret =
                        (Boolean)
                                constructorFinger.invoke(
                                        mBluetoothA2dp, device);
            } catch (Exception e) {
                Log.d(TAG, "-disconnectFromA2dp- have an exception : " + e.toString());
                e.printStackTrace();
            }
            Log.d(TAG, "-setActiveDevice- ret : " + ret);
        }
        return ret;
    }

    /**
     * There are three outcomes: -1 when there is no adapter, the adapter's own state from the
     * hidden method, or STATE_DISCONNECTED when reflection fails. getDeclaredMethod finds
     * non-public methods declared on BluetoothAdapter itself, which is why setAccessible follows.
     */
    private static int getBtAdapterConnectionState(BluetoothAdapter adapter) {
        int state = BluetoothAdapter.STATE_DISCONNECTED;
        if (adapter != null) {
            try {
                Method constructorFinger =
                        BluetoothAdapter.class.getDeclaredMethod(
                            "getConnectionState");
                constructorFinger.setAccessible(true); // 设置访问者的私有属性．
                state =
                        ((Integer)
                                        constructorFinger.invoke(
                                                adapter));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "invoke getConnectionState exception", e);
            }
            Log.d(TAG, "BluetoothAdapter state : " + state);
        } else {
            state = -1;
            Log.d(TAG, "BluetoothAdapter state : " + state);
        }
        return state;
    }

    /**
     * Returns null instead of an empty list when no bonded device is connected, so callers must
     * check for null. For example, three bonded devices with none connected give null.
     */
    public static List<BluetoothDevice> getSystemConnectedDeviceList() {
        // bonded devices that are currently connected
        List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            int type = getBtAdapterConnectionState(bluetoothAdapter);
            // The scan runs only when the adapter reports connected or disconnected; connecting,
            // disconnecting or -1 skip it and yield null. A reflection failure reads as
            // disconnected, so the scan still runs.
            if (type == BluetoothAdapter.STATE_CONNECTED
                    || type == BluetoothAdapter.STATE_DISCONNECTED) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                Log.d(TAG, "-getSystemConnectedBtDeviceList- devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    boolean connDev = isDeviceConnected(device);
                    String str =
                            "-getSystemConnectedBtDeviceList- bound device:"
                                    + (device == null ? "null" : device.getName())
                                    + ", isConnected : "
                                    + connDev;
                    Log.d(TAG, str);
                    if (connDev) {
                        bluetoothDevices.add(device);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getSystemConnectedBtDeviceList", e);
        }
        return bluetoothDevices.size() > 0 ? bluetoothDevices : null;
    }

    /**
     * Any failure, including a null result that fails unboxing, reads as not connected.
     */
    private static boolean isDeviceConnected(BluetoothDevice device) {
        if (device != null) {
            try {
                Method constructorFinger =
                        BluetoothDevice.class.getDeclaredMethod(
                            "isConnected");
                constructorFinger.setAccessible(true); // 设置访问者的私有属性．
                return (Boolean)
                        constructorFinger.invoke(
                                device);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "invoke isConnected exception", e);
            }
        }
        return false;
    }

    /**
     * Runs the same scan as getSystemConnectedDeviceList but stops at the first connected bonded
     * device whose address matches mac ignoring case, so a lower-case mac works here. Exceptions
     * thrown during the scan are caught and give false.
     */
    public static boolean isConnectDevice(String mac) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            int type = getBtAdapterConnectionState(bluetoothAdapter);
            if (type == BluetoothAdapter.STATE_CONNECTED
                    || type == BluetoothAdapter.STATE_DISCONNECTED) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                Log.d(TAG, "-isConnectDevice- devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    boolean connDev = isDeviceConnected(device);
                    String str =
                            "-isConnectDevice- bound device:"
                                    + (device == null ? "null" : device.getName())
                                    + ", isConnected : "
                                    + connDev;
                    Log.d(TAG, str);
                    if (connDev) {
                        // The connection check comes before the address comparison, so every
                        // bonded device before the match is queried by reflection on the way.
                        if (mac.equalsIgnoreCase(device.getAddress())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "isConnectDevice", e);
        }
        return false;
    }
}
