/*
 * Holds vendor device values from a notification (light, volume, key function and music-play
 * state) as plain ints with getters and setters.
 */
package com.mivotec.purpods.bluetooth.notify;

public class VendorDeviceInfoNotify {
    private int mLightStatus;
    private int mLightScene;
    private int mLightEffect;
    private int mVolumeValue;
    private int mKeyFunction;
    private int mMusicPlayStatus;
    /**
     * Five fields start at -1, so callers can tell a value that was never set from a real one.
     * mLightScene is not set here and keeps Java's default of 0, so a 0 scene can't be told apart
     * from an unset one.
     */
    public VendorDeviceInfoNotify(){
        mLightStatus = -1;
        mMusicPlayStatus = -1;
        mLightEffect = -1;
        mVolumeValue = -1;
        mKeyFunction = -1;
    }
    public int getLightStatus() {
        return mLightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.mLightStatus = lightStatus;
    }

    public int getLightScene() {
        return mLightScene;
    }

    public void setLightScene(int lightScene) {
        this.mLightScene = lightScene;
    }

    public int getLightEffect() {
        return mLightEffect;
    }

    public void setLightEffect(int lightEffect) {
        this.mLightEffect = lightEffect;
    }

    public int getVolumeValue() {
        return mVolumeValue;
    }

    public void setVolumeValue(int volumeValue) {
        this.mVolumeValue = volumeValue;
    }

    public int getKeyFunction() {
        return mKeyFunction;
    }

    public void setKeyFunction(int keyFunction) {
        this.mKeyFunction = keyFunction;
    }

    public int getMusicPlayStatus() {
        return mMusicPlayStatus;
    }

    public void setMusicPlayStatus(int miusicPlayStatus) {
        this.mMusicPlayStatus = miusicPlayStatus;
    }

}
