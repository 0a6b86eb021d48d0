package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mivotec.purpods.utils.blue.BlueFormUtils;

/**
 * Base of the screens that work on one bound device. Subclasses read DEV_MAC, PID and VID from
 * their intent into mStrMacAddress, mPID and mVID, and post their own handler messages.
 */
public class BluetoothBaseActivity extends BaseActivity {

    protected String mStrMacAddress;
    protected BluetoothAdapter mBlueadapter;
    /** The screen's handlers of the adapter and link events below; null while it has none. */
    protected BluetoothFunctionImpl mBluetoothFunctionImpl;

    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothFunctionImpl impl = mBluetoothFunctionImpl;
            if (impl == null || intent.getAction() == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    impl.BluetoothStateChange(state);
                    if (state == BluetoothAdapter.STATE_ON) {
                        impl.onStartProcess();
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    if (device != null) {
                        impl.BluetoothConnect(device);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    if (device != null) {
                        impl.BluetoothDisconnect(device);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // null on hardware without Bluetooth
        mBlueadapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mBluetoothReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBluetoothReceiver);
        super.onDestroy();
    }

    protected boolean IsBluetoothEnable() {
        return mBlueadapter != null && mBlueadapter.isEnabled();
    }

    /**
     * True while the system lists this screen's device (mStrMacAddress) as connected; the SDK
     * channel is not checked here.
     */
    protected boolean checkConnect() {
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            return false;
        }
        return CheckBluetoothConnect(mStrMacAddress);
    }

    /**
     * Model name of the device's PID, the OTA server's project name. TW200 and TW300 are matched
     * for the build's scope (getModeName knows neither TW300 nor the _HW ids); others as getModeName.
     */
    protected String GetModelName() {
        BlueFormUtils form = BlueFormUtils.getInstance();
        if (form.isT300(mPID)) {
            return "TW300";
        } else if (form.isT200(mPID)) {
            return "TW200";
        }
        return getModeName();
    }
}
