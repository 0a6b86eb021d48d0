/*
 * Holds one battery reading: setOriginal keeps the raw value and derives both the shown battery
 * level and the state from it through FormatUtils.
 */
package com.mivotec.purpods.beans;

import com.mivotec.purpods.utils.FormatUtils;

public class BatteryBean {
    private int battery;
    private int original;
    private int state;

    public int getBattery(){
        return battery;
    }
    public void setBattery(int battery) {
        this.battery = battery;
    }
    public int getOriginal(){
        return original;
    }
    public void setOriginal(int original){
        this.original=original;
        // 原始值在0~100或为255时直接使用，否则需要修正
        if(original>100&&original<255||original<0){
            // Raw values from 101 to 254, or below 0, go to reviseBattery (for example 150 or -1),
            // while 80 and 255 are copied unchanged.
            battery = FormatUtils.reviseBattery(original);
        } else {
            battery=original;
        }
        // State is recomputed from the raw value on every setOriginal call, which overwrites any
        // value set earlier through setState.
        this.state = FormatUtils.getBinaryState(original);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
