/*
 * Plain holder for a list of ZMIBand entries plus channel, length and type integers, read and
 * written through getters and setters that perform no validation.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

import java.util.ArrayList;

public class ZiMiBandsData {
    private ArrayList<ZMIBand> bands;
    private int channel;
    private int length;
    private int type;

    public ArrayList<ZMIBand> getBands() {
        return this.bands;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getLength() {
        return this.length;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show through getBands.
     */
    public void setBands(ArrayList<ZMIBand> bands) {
        this.bands = bands;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(int type) {
        this.type = type;
    }
}
