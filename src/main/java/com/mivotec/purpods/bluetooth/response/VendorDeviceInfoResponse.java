/*
 * Holds device settings from the vendor response. Light effect, key press switch, light status,
 * volume and key functions are param objects; mode and status values are ints and bytes. The param
 * objects are created with the instance, so their getters return non-null objects until a setter
 * replaces them. setkeyFunction is the only method that interprets bytes, turning an 8-byte array
 * into a fresh key function object. toString is inherited from VendorCommonResponse, so none of
 * the settings held here appear in its output.
 */
package com.mivotec.purpods.bluetooth.response;

import com.mivotec.purpods.bluetooth.param.LightEffectParam;
import com.mivotec.purpods.bluetooth.param.LightStatusParam;
import com.mivotec.purpods.bluetooth.param.SwitchKeypressParam;
import com.mivotec.purpods.bluetooth.param.VolumeParam;
import com.mivotec.purpods.bluetooth.param.keyFunctionParam;

public class VendorDeviceInfoResponse extends VendorCommonResponse {

    private LightEffectParam lightEffect = new LightEffectParam();

    private SwitchKeypressParam switchKeypressParam = new SwitchKeypressParam(0, 0);

    /**
     * Has a getter but no setter, so the held reference never changes after construction.
     */
    private LightStatusParam lightStatusParam = new LightStatusParam();

    private VolumeParam deviceVolumeParam = new VolumeParam();

    /**
     * Replaced by a new instance each time setkeyFunction receives an 8-byte array.
     */
    private keyFunctionParam keyFunParam = new keyFunctionParam();

    private int mMusicPlayStatus = 0;

    private int mVolumeAutoCtrl;

    private int mEQMode;

    private int mGameMode;

    private int mAncTurboEnable;

    /**
     * Both find bytes default to 0 until set.
     */
    private byte mFindEarpubsEnable;
    private byte mFindEarpubsMode;

    private int mLangID = 0;

    public LightEffectParam getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(LightEffectParam lightEffect) {
        this.lightEffect = lightEffect;
    }

    public SwitchKeypressParam getSwitchKeypressParam() {
        return switchKeypressParam;
    }

    public LightStatusParam getLightStatusParam() {
        return lightStatusParam;
    }

    public void setSwitchKeypressParam(SwitchKeypressParam switchKeypressParam) {
        this.switchKeypressParam = switchKeypressParam;
    }

    public VolumeParam getDeviceVolumeParam() {
        return deviceVolumeParam;
    }

    public void setDeviceVolumeParam(VolumeParam deviceVolumeParam) {
        this.deviceVolumeParam = deviceVolumeParam;
    }

    public int getMusicPlayStatus() {
        return mMusicPlayStatus;
    }

    public void setMusicPlayStatus(int status) {
        this.mMusicPlayStatus = status;
    }

    // Two 4-byte entries, each: side (0 left, 1 right), operation, value, mask
    public void setkeyFunction(byte param[]) {
        // Any length other than exactly 8 is ignored and the current keyFunParam is kept; a null
        // array throws NullPointerException at this length read.
        if (param.length == 8) {
            // A fresh object means a side named in neither entry keeps keyFunctionParam's initial
            // values rather than earlier ones.
            keyFunParam = new keyFunctionParam();
            // A side byte other than 0 or 1 skips that entry.
            if (param[0] == 0x00) {
                keyFunParam.setLeftType((byte) 0x00);
                keyFunParam.setLeftOperation(param[1]);
                keyFunParam.setLeftValue(param[2]);
                keyFunParam.setLeftMask(param[3]);
            } else if (param[0] == 0x01) {
                keyFunParam.setRightType((byte) 0x01);
                keyFunParam.setRightOperation(param[1]);
                keyFunParam.setRightValue(param[2]);
                keyFunParam.setRightMask(param[3]);
            }
            // Handled after the first entry, so if both entries name the same side the second
            // wins. For example, {0,1,2,3,1,4,5,6} sets left operation 1, value 2, mask 3 and
            // right operation 4, value 5, mask 6.
            if (param[4] == 0x00) {
                keyFunParam.setLeftType((byte) 0x00);
                keyFunParam.setLeftOperation(param[5]);
                keyFunParam.setLeftValue(param[6]);
                keyFunParam.setLeftMask(param[7]);
            } else if (param[4] == 0x01) {
                keyFunParam.setRightType((byte) 0x01);
                keyFunParam.setRightOperation(param[5]);
                keyFunParam.setRightValue(param[6]);
                keyFunParam.setRightMask(param[7]);
            }
        }
    }

    public keyFunctionParam getkeyFunction() {
        return keyFunParam;
    }


    public int getVolumeAutoCtrl() {
        return mVolumeAutoCtrl;
    }

    public void setVolumeAutoCtrl(int volumeAutoCtrl) {
        this.mVolumeAutoCtrl = volumeAutoCtrl;
    }



    public int getEQMode() {
        return mEQMode;
    }

    public void setEQMode(int EQMode) {
        this.mEQMode = EQMode;
    }

    public int getGameMode() {
        return mGameMode;
    }

    public void setGameMode(int GameMode) {
        this.mGameMode = GameMode;
    }

    public int getAncTurboEnable() {
        return mAncTurboEnable;
    }

    public void setAncTurboEnable(int AncTurboEnable) {
        this.mAncTurboEnable = AncTurboEnable;
    }

    public byte getFindEarpubsEnable() {
        return mFindEarpubsEnable;
    }

    public void setFindEarpubsEnable(byte findEarpubsEnable) {
        this.mFindEarpubsEnable = findEarpubsEnable;
    }

    public byte getFindEarpubsMode() {
        return mFindEarpubsMode;
    }

    public void setFindEarpubsMode(byte findEarpubsMode) {
        this.mFindEarpubsMode = findEarpubsMode;
    }

    public int getLangID() {
        return mLangID;
    }

    public void setLangID(int mLangID) {
        this.mLangID = mLangID;
    }
}
