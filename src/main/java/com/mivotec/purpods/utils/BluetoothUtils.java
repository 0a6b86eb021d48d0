/*
 * Reports whether a bonded Bluetooth device with a given MAC address is currently connected, or
 * returns that device. It does this by calling the framework's getConnectionState and isConnected
 * methods through reflection. The address-based checks start from the default adapter, gate on the
 * adapter's connection state, then walk the bonded-device set and compare addresses
 * case-insensitively. Reflection and other exceptions are caught and printed, then turned into
 * false, null or a fallback state code.
 */
package com.mivotec.purpods.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtils {
    private static final String TAG = Constants.TAG_PREFIX + BluetoothUtils.class.getSimpleName();

    /**
     * 判断设备是否已经连接
     *
     * @param macAddress 设备mac
     * @return 是否已经连接
     */
    public static boolean checkConnectDevice(String macAddress) {
        // A null or empty address cannot match any device, so it returns false before any
        // reflection.
        if (macAddress == null || macAddress.isEmpty()) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // getConnectionState is not called directly but looked up reflectively and made
            // accessible. If it is absent, or the adapter is null, the exception lands in the
            // catch below and the answer is false.
            Method state = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            // 打开权限
            state.setAccessible(true);
            int adapterState = (Integer) state.invoke(bluetoothAdapter, (Object[]) null);
            // 当适配器不是已连接状态时,直接返回false
            if (adapterState != BluetoothAdapter.STATE_CONNECTED) {
                return false;
            }
            // 遍历已配对设备,反射调用BluetoothDevice中的isConnected方法
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : devices) {
                // The isConnected lookup is repeated for each bonded device. If one device's call
                // throws, the whole scan stops and the method returns false without checking the
                // remaining devices.
                Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                // 打开权限
                isConnected.setAccessible(true);
                boolean isconnected = (Boolean) isConnected.invoke(device, (Object[]) null);
                // Both conditions must hold: a connected device with another address, or a
                // matching address that is only bonded, keeps the loop going.
                if (isconnected && macAddress.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断设备是否已经连接
     *
     * @param device 蓝牙设备
     * @return 是否已经连接
     */
    public static boolean isDeviceConnected(BluetoothDevice device) {
        // A null device and a failed reflective call both give false, so false means "not known to
        // be connected" rather than a confirmed disconnect.
        if (device == null) {
            return false;
        }
        boolean isconnected = false;
        try {
            Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            // 打开权限
            isConnected.setAccessible(true);
            isconnected = (Boolean) isConnected.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isconnected;
    }

    /**
     * 获取蓝牙适配器连接状态
     *
     * @param adapter 蓝牙适配器
     * @return 连接状态,适配器为空时返回-1,反射失败时返回0
     */
    private static int getBtAdapterConnectionState(BluetoothAdapter adapter) {
        // Returns -1 for a missing adapter and 0 for a failed call. 0 equals
        // BluetoothAdapter.STATE_DISCONNECTED, so callers that accept that state still go on to
        // scan after a reflection failure, while -1 matches neither accepted state.
        int btAdapterState = -1;
        if (adapter != null) {
            try {
                Method state = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                // 打开权限
                state.setAccessible(true);
                btAdapterState = (Integer) state.invoke(adapter, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
                btAdapterState = 0;
            }
        }
        return btAdapterState;
    }

    public static boolean isConnectDevice(String mac) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            int btAdapterState = getBtAdapterConnectionState(bluetoothAdapter);
            // Connected and disconnected adapter states let the scan run; connecting,
            // disconnecting and the -1 no-adapter code skip it and return false. For example,
            // state 2 (STATE_CONNECTED) scans, while state 1 (STATE_CONNECTING) does not.
            if (btAdapterState == BluetoothAdapter.STATE_CONNECTED || btAdapterState == BluetoothAdapter.STATE_DISCONNECTED) {
                // 遍历已配对设备,查找已连接的目标设备
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    boolean isConnected = isDeviceConnected(device);
                    String name = device == null ? "null" : device.getName();
                    // Each bonded device is logged with its name, address, connection flag and
                    // type before the match test, so the log lists the bonded set up to the first
                    // match.
                    Log.d(TAG, "-isConnectDevice- bound device:" + name + ", mac : "+ device.getAddress()
                            + ", isConnected : " + isConnected + ", type : " + device.getType());
                    // mac is only dereferenced once a device is connected; a null mac then throws
                    // inside the try and ends as false.
                    if (isConnected && mac.equalsIgnoreCase(device.getAddress())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the same scan as isConnectDevice but returns the matched device instead of true. It
     * returns null when there is no connected match or anything throws.
     */
    public static BluetoothDevice getConnectDevice(String mac) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            int btAdapterState = getBtAdapterConnectionState(bluetoothAdapter);
            if (btAdapterState == BluetoothAdapter.STATE_CONNECTED || btAdapterState == BluetoothAdapter.STATE_DISCONNECTED) {
                // 遍历已配对设备,查找已连接的目标设备
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    boolean isConnected = isDeviceConnected(device);
                    String name = device == null ? "null" : device.getName();
                    Log.d(TAG, "-getConnectDevice- bound device:" + name + ", mac : "+ device.getAddress()
                            + ", isConnected : " + isConnected + ", type : " + device.getType());
                    if (isConnected && mac.equalsIgnoreCase(device.getAddress())) {
                        return device;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
