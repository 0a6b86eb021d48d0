package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import com.mivotec.purpods.utils.blue.BlueFormUtils;

/**
 * Base of the screens that work on one bound device. Subclasses read DEV_MAC, PID and VID from
 * their intent into mStrMacAddress, mPID and mVID, and post their own handler messages.
 */
public class BluetoothBaseActivity extends BaseActivity {

    protected String mStrMacAddress;
    protected BluetoothAdapter mBlueadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // null on hardware without Bluetooth
        mBlueadapter = BluetoothAdapter.getDefaultAdapter();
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
