/*
 * Holds one scanned Bluetooth device: the platform BluetoothDevice, the raw advertisement bytes,
 * the RSSI and a paired address. Setting the bytes also parses them into a BleScanRecord. The
 * product ID, vendor ID, pair and connection flags and Manufacture SIG are read from that record,
 * not from the matching fields, which keep their Init defaults. Until setBytes receives a non-null
 * array, those getters return 0 or false. The BLE address comes from the BluetoothDevice and is
 * null until setDevice is called.
 */
package com.mivotec.purpods.bluetooth.device;

import android.bluetooth.BluetoothDevice;

import com.mivotec.purpods.bluetooth.packet.BleScanRecord;

import java.util.Arrays;

/**
 * rcsp系列设备基本信息
 */
public class BluetoothScanDevice {

    public BluetoothScanDevice() {
        Init();
    }

    /**
     * Resets every field to an empty default. Only the constructor calls it, since it is private.
     */
    private void Init() {
        mDevice = null;
        mBytes = null;
        mBleAddress = "";
        mProductID = 0;
        mVendorID = 0;
        mRssi = 0;
        mIsPair = false;
        mIsConnected = false;
        mPairedAddress = null;
        mBleRecord = null;
    }

    //Equipment
    private BluetoothDevice mDevice;
    //broadcast content
    private byte[] mBytes;
    //bleAddress
    private String mBleAddress;

    //ProductID
    private int mProductID;
    //signal strength
    private int mRssi;
    //vendorID
    private int mVendorID;

    //是否已配对
    private boolean mIsPair;
    //经典蓝牙是否已连接
    private boolean mIsConnected;

    //配对地址
    private byte[] mPairedAddress;
    private BleScanRecord mBleRecord; //广播数据解析对象


    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] mBytes) {
        // A null argument is ignored, so any earlier bytes and record stay in place. The parameter
        // shadows the field, so the copy goes to this.mBytes while the parse uses the caller's
        // array.
        if (mBytes != null) {
            this.mBytes = new byte[mBytes.length];
            System.arraycopy(mBytes, 0, this.mBytes, 0, mBytes.length);

            // Each non-null call builds a fresh record that replaces the previous one.
            mBleRecord = new BleScanRecord();
            mBleRecord.parseScanRecodeData(mBytes); //解析数据
        }
    }

    public String getBleAddress() {
        if (mDevice != null) {
            return mDevice.getAddress();
        }
        return null;
    }

    public int getProductID() {
        if (mBleRecord != null) {
            // The mProductID field is read only by toString. This getter returns the PID parsed
            // into mResponsePacket.
            return mBleRecord.mResponsePacket.mPID;
        }
        return 0;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int mRssi) {
        this.mRssi = mRssi;
    }

    public int getVendorID() {
        if (mBleRecord != null) {
            return mBleRecord.mResponsePacket.mVID;
        }
        return 0;
    }

    public boolean IsPair() {
        if (mBleRecord != null) {
            return mBleRecord.IsPair();
        }
        return false;
    }

    public boolean IsConnected() {
        if (mBleRecord != null) {
            return mBleRecord.IsClassBTConnect();
        }
        return false;
    }

    public byte[] getPairedAddress() {
        return mPairedAddress;
    }

    /**
     * The array reference is stored as given, with no copy, unlike in setBytes.
     */
    public void setPairedAddress(byte[] mPairedAddress) {
        this.mPairedAddress = mPairedAddress;
    }

    /**
     * 获取Manufacture SIG
     */
    public int getManufactureSIG() {
        if (mBleRecord != null) {
            return mBleRecord.mAdvPacket.mManufactureSIG;
        }
        return 0;
    }

    @Override
    public String toString() {
        // mBleAddress, mProductID, mVendorID, mIsPair and mIsConnected print their Init defaults.
        // Their getters read from mDevice or mBleRecord, so the printed text can differ from what
        // the getters return.
        return "BluetoothScanDevice{" +
                "mDevice=" + mDevice +
                ", mBytes=" + Arrays.toString(mBytes) +
                ", mBleAddress='" + mBleAddress + '\'' +
                ", mProductID=" + mProductID +
                ", mRssi=" + mRssi +
                ", mVendorID=" + mVendorID +
                ", mIsPair=" + mIsPair +
                ", mIsConnected=" + mIsConnected +
                ", mPairedAddress=" + Arrays.toString(mPairedAddress) +
                ", mBleRecord=" + mBleRecord +
                '}';
    }
}
