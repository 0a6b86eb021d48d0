/*
 * Decodes a raw BLE scan record into an AdvPacket and a ResponsePacket, then answers questions
 * about the device from the decoded values. Both packets are created once and reused for every
 * parse. parseScanRecodeData must run first. IsPair and IsClassBTConnect read bits of the
 * advertising part, while GetModel and IsZMIunBindedDev depend on the product and vendor IDs from
 * the response part.
 */
package com.mivotec.purpods.bluetooth.packet;

import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.util.CHexConver;

public class BleScanRecord
{
    public com.mivotec.purpods.bluetooth.packet.AdvPacket mAdvPacket;
    public ResponsePacket mResponsePacket;

    public BleScanRecord()
    {
        mAdvPacket = new AdvPacket();
        mResponsePacket = new ResponsePacket();
    }

    /**
     * Reads fixed offsets, so any array of at least 61 bytes is accepted. A shorter array returns
     * false and leaves the previous results in place. Bytes 0, 3, 4, 7, 8, 24, 31, 32, 35, 36 and
     * everything past 44 are not read.
     */
    public boolean parseScanRecodeData(byte[] b)
    {
        if (b.length < 61)
        {
            return false;
        }

        // Resetting both packets first stops an earlier record's values from surviving in fields
        // this parse does not write, such as ResponsePacket.mManufactureSIG[2] and [3].
        mAdvPacket.init();
        mResponsePacket.init();

        mAdvPacket.mADType = b[1];
        mAdvPacket.mADValue = b[2];
        mAdvPacket.mManufactureSIG = CHexConver.bytesToInt(b[5], b[6]);
        mAdvPacket.mAllocationID = b[9];
        mAdvPacket.mHeadsetStatus = b[10];
        mAdvPacket.mBTClassStatus = b[11];
        mAdvPacket.mLeftEarStatus = b[12];
        mAdvPacket.mRightEarStatus = b[13];
        mAdvPacket.mBoxStatus = b[14];

        mAdvPacket.mMainLAP[0] = b[15];
        mAdvPacket.mMainLAP[1] = b[16];
        mAdvPacket.mMainLAP[2] = b[17];

        mAdvPacket.mRightEarNAP[0] = b[18];
        mAdvPacket.mRightEarNAP[1] = b[19];
        mAdvPacket.mRightEarUAP = b[20];
        mAdvPacket.mRightEarLAP[0] = b[21];
        mAdvPacket.mRightEarLAP[1] = b[22];
        mAdvPacket.mRightEarLAP[2] = b[23];

        mAdvPacket.mLeftEarNAP[0] = b[25];
        mAdvPacket.mLeftEarNAP[1] = b[26];
        mAdvPacket.mLeftEarUAP = b[27];
        mAdvPacket.mLeftEarLAP[0] = b[28];
        mAdvPacket.mLeftEarLAP[1] = b[29];
        mAdvPacket.mLeftEarLAP[2] = b[30];

        mResponsePacket.mManufactureSIG[0] = b[33];
        mResponsePacket.mManufactureSIG[1] = b[34];
        mResponsePacket.mVersion = b[37];
        mResponsePacket.mPID = CHexConver.bytesToInt(b[38], b[39]);
        // The vendor ID is combined from the same two bytes already stored as mManufactureSIG[0]
        // and [1].
        int VID = CHexConver.bytesToInt(b[33], b[34]);
        mResponsePacket.mVID = VID;
        mResponsePacket.mAddress[0] = b[40];
        mResponsePacket.mAddress[1] = b[41];
        mResponsePacket.mAddress[2] = b[42];
        mResponsePacket.mAddress[3] = b[43];
        mResponsePacket.mStatusFlag = b[44];

        return true;
    }

    /**
     * True only when the vendor ID equals ZIMI_VID and GetModel recognises the product ID.
     */
    public boolean IsZMIunBindedDev(String address)
    {
        if (this.mResponsePacket.mVID != BluetoothConstant.ZIMI_VID)
        {
            return false;
        }
        if (this.GetModel() > 0)
        {
            return true;
        }
        return false;
    }

    public boolean IsPair()
    {
        // Shifts, then keeps the lowest bit. For a status of 0x0C, 0x0C >> 3 = 1, so this returns
        // true; IsClassBTConnect gives 0x0C >> 2 = 3, and 3 & 1 = 1, also true. Sign extension of
        // negative bytes does not matter because only that lowest bit is compared.
        return ((mAdvPacket.mBTClassStatus >> 3 & 1) == 1);
    }

    public boolean IsClassBTConnect()
    {
        return ((mAdvPacket.mBTClassStatus >> 2 & 1) == 1);
    }
    /**
     * Maps the product ID to a model number: 5 for B508_PID and 0 for anything else, which
     * IsZMIunBindedDev treats as unrecognised.
     */
    public int GetModel()
    {
        if(mResponsePacket.mPID == BluetoothConstant.B508_PID)
        {
            return 5;
        }
        return 0;
    }

    @Override
    public String toString()
    {
        return "BleScanRecord{" +
                "mAdvPacket=" + mAdvPacket +
                ", mResponsePacket=" + mResponsePacket +
                '}';
    }
}
