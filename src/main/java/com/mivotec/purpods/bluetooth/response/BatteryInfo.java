/*
 * Carries three battery levels (left, right and box) as signed bytes. Each level starts at -1, can
 * be set on its own, and can be put back to -1 together with the others.
 */
package com.mivotec.purpods.bluetooth.response;

public class BatteryInfo {
    private byte leftBattery;
    private byte rightBattery;
    private byte boxBattery;

    public BatteryInfo() {
        // Calling resetValue here makes -1, not Java's default 0, the starting value of every
        // level.
        resetValue();
    }

    public void resetValue() {
        this.leftBattery = -1;
        this.rightBattery = -1;
        this.boxBattery = -1;
    }

    public byte getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(byte leftBattery) {
        this.leftBattery = leftBattery;
    }

    public byte getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(byte rightBattery) {
        this.rightBattery = rightBattery;
    }

    public byte getBoxBattery() {
        return boxBattery;
    }

    public void setBoxBattery(byte boxBattery) {
        this.boxBattery = boxBattery;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", boxBattery=" + boxBattery +
                '}';
    }
}
