/*
 * Extends the base parameter bytes with a key value and a function-reverse value when the command
 * payload is built.
 */
package com.mivotec.purpods.bluetooth.param;

public class SwitchKeypressParam extends BaseParam
{
    private int key;//按键key
    private int functionReverse;//反转
    public SwitchKeypressParam(int key, int functionReverse)
    {
        this.key = key;
        this.functionReverse = functionReverse;
    }

    public int getFunctionReverse()
    {
        return functionReverse;
    }

    public int getKey()
    {
        return key;
    }

    /**
     * Appends two bytes after the base data, key then functionReverse, each truncated to a byte.
     * For example, base {1, 2} with key 3 and reverse 0 gives {1, 2, 3, 0}. setParamData must be
     * called first, because a null base array makes baseParam.length throw NullPointerException.
     */
    @Override public byte[] getParamData()
    {
        byte[] baseParam = super.getParamData();
        byte[] byteKeypressParam = new byte[baseParam.length + 2];
        System.arraycopy(baseParam, 0, byteKeypressParam, 0, baseParam.length);

        byte key[] = {(byte) getKey()};
        System.arraycopy(key, 0, byteKeypressParam, baseParam.length, 1);

        byte functionReverse[] = {(byte) getFunctionReverse()};
        System.arraycopy(functionReverse, 0, byteKeypressParam, baseParam.length+1, 1);
        return byteKeypressParam;
    }
    public void setFunctionReverse(int functionReverse)
    {
        this.functionReverse = functionReverse;
    }

    public void setKey(int key)
    {
        this.key = key;
    }
}
