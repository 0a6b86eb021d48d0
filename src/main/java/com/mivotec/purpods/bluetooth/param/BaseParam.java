/*
 * Carries an operation code and a raw parameter byte array for an outgoing command. Subclasses add
 * their own fields and may override getParamData to build the bytes.
 */
package com.mivotec.purpods.bluetooth.param;

import java.util.Arrays;

public class BaseParam
{
    private int xmOpCode;//小米协议操作码
    private byte[] paramData;//参数

    public BaseParam()
    {
    }

    /**
     * Returns a fresh copy, so callers cannot change the stored array; returns null when nothing
     * has been set.
     */
    public byte[] getParamData()
    {
        if (paramData == null)
            return null;
        byte[] bytes = new byte[paramData.length];
        System.arraycopy(this.paramData, 0, bytes, 0, bytes.length);
        return bytes;
    }

    public int getXmOpCode()
    {
        return xmOpCode;
    }

    /**
     * Stores the array reference itself, so any later change the caller makes shows up in
     * getParamData.
     */
    public void setParamData(byte[] paramData)
    {
        this.paramData = paramData;
    }

    public void setXmOpCode(int xmOpCode)
    {
        this.xmOpCode = xmOpCode;
    }

    @Override public String toString()
    {
        return "BaseParam{" +
            "xmOpCode=" + xmOpCode +
            ", paramData=" + Arrays.toString(paramData) +
            '}';
    }
}
