package com.mivotec.purpods.bluetooth.device;

import android.bluetooth.BluetoothDevice;

/**
 * A headset as the device lists show it: found by a scan (device, RSSI) or read back from the bound
 * devices (name, MAC, IDs, model).
 */
public class ZmBleDevice {

    public BluetoothDevice mDevice;
    public int mRssi;
    public int mPID;
    public int mVID;

    private String mName;
    private String mMacAddress;
    private String mModel;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public void setPID(int pid) {
        mPID = pid;
    }

    public void setVID(int vid) {
        mVID = vid;
    }

    public void setModel(String model) {
        mModel = model;
    }

    @Override
    public String toString() {
        return "ZmBleDevice{" +
                "mDevice=" + mDevice +
                ", mRssi=" + mRssi +
                ", mPID=" + mPID +
                ", mVID=" + mVID +
                ", mName='" + mName + '\'' +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mModel='" + mModel + '\'' +
                '}';
    }
}
