/*
 * Mutable holder for one command: id, command id, mask, opcode or serial number, payload and a
 * response callback.
 */
package com.mivotec.purpods.bluetooth;

/**
 * 指令数据封装类
 */
public class BtCmd {
    public byte mID;
    //指令属性
    public byte mCmdID; //指令ID的定义详见 {@link Command }
    public byte mMask;  // MASK 掩码
    public byte mOpCode_SN;  // OPCODE/SN
    public byte[] mCmdData;  //指令的数据
    public ResponeCallback mCallback;

    @Override
    protected BtCmd clone() {
        BtCmd rspBtCmd = new BtCmd();
        rspBtCmd.mCmdID = this.mCmdID;
        rspBtCmd.mOpCode_SN = this.mOpCode_SN;
        // The payload array is copied so the clone can be edited on its own, and an empty array
        // becomes null. The callback reference is shared, not copied.
        if (mCmdData != null && mCmdData.length > 0) {
            rspBtCmd.mCmdData = this.mCmdData.clone();
        } else {
            rspBtCmd.mCmdData = null;
        }
        rspBtCmd.mCallback = this.mCallback;
        rspBtCmd.mMask = this.mMask;
        rspBtCmd.mID = this.mID;
        return rspBtCmd;
    }
}
