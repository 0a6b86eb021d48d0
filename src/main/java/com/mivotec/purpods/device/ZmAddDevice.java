/*
 * Carries one entry for adding a device: type, model, name, icon, note and a new-device flag. The
 * fields are public and are also reached through getters and setters, so either path changes the
 * same value.
 */
package com.mivotec.purpods.device;

/**
 * 添加设备类
 */
public class ZmAddDevice {
    private static final String TAG = "ZmAddDevice";

    /**
     * No field has an initializer, so until set the strings are null and print as null in
     * toString, and mType is 0.
     */
    public int mType;
    public String mStrModel;
    public String mStrName;
    public String mStrIcon;
    public String mStrNote;
    public boolean mbNewDev;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getModel() {
        return mStrModel;
    }

    public void setModel(String strModel) {
        this.mStrModel = strModel;
    }

    public String getName() {
        return mStrName;
    }

    public void setName(String strName) {
        this.mStrName = strName;
    }

    public String getIcon() {
        return mStrIcon;
    }

    public void setIcon(String strIcon) {
        this.mStrIcon = strIcon;
    }

    public String getNote() {
        return mStrNote;
    }

    public void setNote(String strDesc) {
        this.mStrNote = strDesc;
    }

    public boolean isNewDev() {
        return mbNewDev;
    }

    /**
     * The argument goes into mbNewDev, which isNewDev returns.
     */
    public void setNewDevFlag(boolean bNoNeedApple) {
        this.mbNewDev = bNoNeedApple;
    }

    @Override
    public String toString() {
        return "ZmAddDevice{" +
                "mType=" + mType +
                ", mStrModel='" + mStrModel + '\'' +
                ", mStrName='" + mStrName + '\'' +
                ", mStrIcon='" + mStrIcon + '\'' +
                ", mStrNote='" + mStrNote + '\'' +
                ", mbNewDev=" + mbNewDev +
                '}';
    }
}
