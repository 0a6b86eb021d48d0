/*
 * A BaseParam that carries one int, the light switch state, with a getter, a setter and a toString
 * for logs.
 */
package com.mivotec.purpods.bluetooth.param;

public class LightStatusParam extends BaseParam
{
    private int status;//灯光开关状态

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    @Override public String toString()
    {
        return "LightStatusParam{" +
            "status=" + status +
            '}';
    }
}
