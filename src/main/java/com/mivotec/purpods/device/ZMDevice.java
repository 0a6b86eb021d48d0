/*
 * Holds a device's name, model, MAC address, PID, VID and a connected flag, with getters and
 * setters over fields that are also public. Identity rests on PID and VID alone: equals and
 * hashCode ignore the name, model, MAC and connected flag, so two units with the same PID and VID
 * count as equal in sets and maps.
 */
package com.mivotec.purpods.device;

/**
 * 设备信息
 */
public class ZMDevice {
    private final String TAG = "Reason:" + ZMDevice.class.getSimpleName();

    /**
     * The string fields start as empty strings, so their getters return non-null values until a
     * setter stores null.
     */
    public String mStrName = "";
    public String mStrModel = "";
    public String mStrMacAddress = "";
    public int mPID = 0;
    public int mVID = 0;

    private boolean mConnected = false;

    public String getName() {
        return mStrName;
    }

    public void setName(String strName) {
        mStrName = strName;
    }

    public String getModel() {
        return mStrModel;
    }

    public void setModel(String strModel) {
        mStrModel = strModel;
    }

    public int getPID() {
        return mPID;
    }

    public void setPID(int pid) {
        mPID = pid;
    }

    public int getVID() {
        return mVID;
    }

    public void setVID(int vid) {
        mVID = vid;
    }

    public String getMacAddress() {
        return mStrMacAddress;
    }

    public void setMacAddress(String Mac) {
        mStrMacAddress = Mac;
    }

    /***
     * 判断设备是否已经连上
     */
    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean bConnected) {
        mConnected = bConnected;
    }

    /***
     * 相等判断，只比较 PID 和 VID
     */
    @Override
    public boolean equals(Object o) {
        boolean bRet = false;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return bRet;

        ZMDevice zmDev = (ZMDevice) o;
        if (mPID != zmDev.mPID) return bRet;
        if (mVID != zmDev.mVID) return bRet;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only PID and VID, matching equals; for example PID 1 with VID 2 gives 33, and PID
        // 0 with VID 31 collides with PID 1 with VID 0 at 31.
        return 31 * mPID + mVID;
    }

    @Override
    public String toString() {
        return "ZMDevice{" +
                "mStrName='" + mStrName + '\'' +
                ", mStrModel='" + mStrModel + '\'' +
                ", mPID=" + mPID +
                ", mVID=" + mVID +
                ", mStrMacAddress='" + mStrMacAddress + '\'' +
                '}';
    }
}
