/*
 * Holds the scan-response fields that BleScanRecord.parseScanRecodeData copies from the raw
 * record. init zeroes every field and allocates fresh arrays before each parse.
 */
package com.mivotec.purpods.bluetooth.packet;

import java.util.Arrays;

public class ResponsePacket
{

    /**
     * Four bytes are allocated, but the parser writes only the first two, so the last two stay
     * zero after init.
     */
    public byte[] mManufactureSIG;      //厂商信息
    public byte mVersion;               //版本信息
    /**
     * mPID and mVID are each two bytes combined by CHexConver.bytesToInt, and BleScanRecord
     * compares them against BluetoothConstant IDs.
     */
    public int mPID;
    public int mVID;
    public byte[] mAddress;             //设备地址
    public byte mStatusFlag;            //状态信息

    public ResponsePacket()
    {
        init();
    }

    public void init()
    {
        mManufactureSIG = new byte[4];
        mManufactureSIG[0] = 0;
        mManufactureSIG[1] = 0;
        mManufactureSIG[2] = 0;
        mManufactureSIG[3] = 0;
        mVersion = 0;
        mVID = 0;
        mPID = 0;
        mAddress = new byte[4];
        mAddress[0] = 0;
        mAddress[1] = 0;
        mAddress[2] = 0;
        mAddress[3] = 0;
        mStatusFlag = 0;
    }

    @Override
    public String toString()
    {
        return "ResponsePacket{" +
                "mManufactureSIG=" + Arrays.toString(mManufactureSIG) +
                ", mVersion=" + mVersion +
                ", mPID=" + mPID +
                ", mVID=" + mVID +
                ", mAddress=" + Arrays.toString(mAddress) +
                ", mStatusFlag=" + mStatusFlag +
                '}';
    }
}
