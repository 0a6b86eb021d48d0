/*
 * Holds the manufacturer-data fields from the advertising part of a scan record as public fields.
 * BleScanRecord.parseScanRecodeData fills them byte by byte, and init resets them before each
 * parse. Each earbud's Bluetooth device address is kept in the standard NAP (2 bytes), UAP (1
 * byte) and LAP (3 bytes) split, while the main device keeps only its 3-byte LAP.
 */
package com.mivotec.purpods.bluetooth.packet;

import java.util.Arrays;

public class AdvPacket
{

    public byte mADType;                //广播类型
    public byte mADValue;
    /**
     * Built from two raw bytes by CHexConver.bytesToInt, which is why it is an int while its
     * neighbours are single bytes.
     */
    public int mManufactureSIG;         //厂商信息
    public byte mAllocationID;
    public byte mHeadsetStatus;         //半盒连接信息
    /**
     * BleScanRecord.IsPair reads bit 3 of this byte and IsClassBTConnect reads bit 2.
     */
    public byte mBTClassStatus;         //经典蓝牙连接情况
    public byte mLeftEarStatus;         //左耳状态
    public byte mRightEarStatus;        //右耳状态
    public byte mBoxStatus;            //盒子状态
    public byte[] mMainLAP;            //待配对设备蓝牙地址
    public byte[] mRightEarNAP;
    public byte mRightEarUAP;
    public byte[] mRightEarLAP;
    public byte[] mLeftEarNAP;
    public byte mLeftEarUAP;
    public byte[] mLeftEarLAP;

    public AdvPacket()
    {
        init();
    }

    /**
     * Resets every field except mADType and mADValue, which keep their last values until the next
     * parse overwrites them. The address arrays are replaced with new zeroed arrays, so references
     * taken before the reset keep the old bytes.
     */
    public void init()
    {
        mManufactureSIG = 0;
        mAllocationID = 0;
        mHeadsetStatus = 0;
        mBTClassStatus = 0;
        mLeftEarStatus = 0;
        mRightEarStatus = 0;
        mBoxStatus = 0;
        this.mMainLAP = new byte[3];
        this.mMainLAP[0] = 0;
        this.mMainLAP[1] = 0;
        this.mMainLAP[2] = 0;
        this.mRightEarNAP = new byte[2];
        this.mRightEarNAP[0] = 0;
        this.mRightEarNAP[1] = 0;
        this.mRightEarUAP = 0;
        this.mRightEarLAP = new byte[3];
        this.mRightEarLAP[0] = 0;
        this.mRightEarLAP[1] = 0;
        this.mRightEarLAP[2] = 0;
        this.mLeftEarNAP = new byte[2];
        this.mLeftEarNAP[0] = 0;
        this.mLeftEarNAP[1] = 0;
        this.mLeftEarUAP = 0;
        this.mLeftEarLAP = new byte[3];
        this.mLeftEarLAP[0] = 0;
        this.mLeftEarLAP[1] = 0;
        this.mLeftEarLAP[2] = 0;
    }

    /**
     * Arrays go through Arrays.toString so their contents appear rather than identity hashes;
     * bytes print as signed values, e.g. 0xF0 shows as -16.
     */
    @Override
    public String toString()
    {
        return "AdvPacket{" +
                "mADType=" + mADType +
                ", mADValue=" + mADValue +
                ", mManufactureSIG=" + mManufactureSIG +
                ", mAllocationID=" + mAllocationID +
                ", mHeadsetStatus=" + mHeadsetStatus +
                ", mBTClassStatus=" + mBTClassStatus +
                ", mLeftEarStatus=" + mLeftEarStatus +
                ", mRightEarStatus=" + mRightEarStatus +
                ", mBoxStatus=" + mBoxStatus +
                ", mMainLAP=" + Arrays.toString(mMainLAP) +
                ", mRightEarNAP=" + Arrays.toString(mRightEarNAP) +
                ", mRightEarUAP=" + mRightEarUAP +
                ", mRightEarLAP=" + Arrays.toString(mRightEarLAP) +
                ", mLeftEarNAP=" + Arrays.toString(mLeftEarNAP) +
                ", mLeftEarUAP=" + mLeftEarUAP +
                ", mLeftEarLAP=" + Arrays.toString(mLeftEarLAP) +
                '}';
    }
}
