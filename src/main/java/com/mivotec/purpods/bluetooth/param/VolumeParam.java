/*
 * A BaseParam that carries the device volume as one int, set through setVolume and printed by
 * toString.
 */
package com.mivotec.purpods.bluetooth.param;

public class VolumeParam extends BaseParam
{
    private int volume;//设备音量

    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    @Override public String toString()
    {
        return "VolumeParam{" +
            "volume=" + volume +
            '}';
    }
}
