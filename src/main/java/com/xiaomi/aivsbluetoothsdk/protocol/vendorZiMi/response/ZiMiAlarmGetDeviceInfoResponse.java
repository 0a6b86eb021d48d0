/*
 * Holds the settings and status values that a device-info reply reports, as plain mutable fields
 * with one getter and one setter each, plus a toString that prints them all. No method here checks
 * or converts a value: each setter stores its argument as given, and each getter returns the
 * stored value or reference unchanged. Several int fields start at -1 instead of 0, so a caller
 * can tell a field that was never set from one set to 0. Array and list fields are shared by
 * reference with whoever set or reads them.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.NightMode;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZimiFunctionKey;

import java.util.Arrays;
import java.util.List;

/**
 * The class extends VendorCommonResponse, but toString here lists only the fields declared in this
 * class, so nothing held by the base class shows up in its output.
 */
public class ZiMiAlarmGetDeviceInfoResponse extends VendorCommonResponse  {
    private int timeFormat; //24/12:小时
    private int lightIndicators; //前台灯光开关：0表示关闭，1表示开启。  软件上的面板前显关/开
    private int deviceVolume; //设备音量(10级)
    private int alarmVolume; //闹钟音量
    private int screenBrightness; //屏幕亮度（5级）
    private NightMode nightMode;//影院模式
    private int alarmCount; //闹钟数量
    private int remindCount; //提醒数量
    private int lightScene; //呼吸灯模式:0表示单色模式，1表示彩虹模式
    private int lightEffect; //呼吸灯效果:0表示呼吸模式，1表示长亮模式
    /**
     * Stays null until setKeySwitch is called, unlike the two version arrays, so callers of
     * getKeySwitch must handle a null return; toString prints it as null in that case.
     */
    private byte[] keySwitch; //长按确认键是否启动interaction模式: 0表示关闭，1表示开启
    private int chargingMode; //充电模式:0表示快充，1表示省电
    /**
     * Null until set; the getter hands back the same list object, so any change a caller makes to
     * it shows up in this response.
     */
    private List<ZimiFunctionKey> functionKeys; //自定义按键
    private int volumeAutoControl =-1; //系统音量自动调节:0表示关闭，1为开启。 -1:, 不支持
    private int eqMode = -1; //eq模式，取值参考 :0,普通 1,专业 2,KTV  -1: 不支持
    private int gameMode = -1;//游戏模式(低延时模式替代)：0关闭 1开启 -1: 不支持
    private int ancTurbo = -1;//anc涡轮电池 1开启 2关闭 -1: 不支持
    private int findEnable = -1; //find开关，0关闭 !0开启 -1: 不支持
    private int earbudId = -1;//耳机识别 -1: 不支持
    /**
     * These start at 0 rather than -1, so an unset value here reads the same as a reported off
     * state.
     */
    private int endCallFlag = 0;//通话开关状态，0:关闭， 1：开启
    private int currentLanguage = 0; // 查询语言开关状态,低8位有效
    private int vocAssistant = 0;// 视觉增强开关 低8位有效
    private int windDetect = 0;// 长续航低延时降噪 低8位有效
    private int soundid_status = 0; //自定义音频
    private int slide_status = 0;//滑动
    /**
     * Both start as four-element arrays so the getters and toString never give null before a set,
     * but a setter can replace them with an array of any length, or with null.
     */
    private byte[] leftMainVersion = {0x00,0x00,0x00,0x00};//左耳机固件主版本号 低8位有效
    private byte[] rightMainVersion = {0x00,0x00,0x00,0x00};//右耳机固件主版本号 低8位有效
    /**
     * Held as a signed short, so a reported value above 32767 reads back negative; mask it with
     * 0xFFFF to get the unsigned number.
     */
    private short subVersion;//tws固件子版本号
    /**
     * The byte fields from here on are signed Java bytes, so a reported 0xFF reads back as -1 and
     * 0x80 as -128.
     */
    private byte authenticationState;//鉴权状态
    private byte ear_cap_exist; //若支持 0：表示不存在 1：表示存在
    private byte ear_cap_status; //若支持 0表示无脏污，1表示有脏污,2表示耳机充电盒有脏污
    private byte ear_cap_type; //若支持 0表示标准充电盒 1代表医疗助听充电盒

    public int getAlarmCount() {
        return alarmCount;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public int getAncTurbo() {
        return ancTurbo;
    }

    public byte getAuthenticationState() {
        return authenticationState;
    }

    public int getChargingMode() {
        return chargingMode;
    }

    public int getCurrentLanguage() {
        return currentLanguage;
    }

    public int getDeviceVolume() {
        return deviceVolume;
    }

    public byte getEar_cap_exist() {
        return ear_cap_exist;
    }

    public byte getEar_cap_status() {
        return ear_cap_status;
    }

    public byte getEar_cap_type() {
        return ear_cap_type;
    }

    public int getEarbudId() {
        return earbudId;
    }

    public int getEndCallFlag() {
        return endCallFlag;
    }

    public int getEqMode() {
        return eqMode;
    }

    public int getFindEnable() {
        return findEnable;
    }

    public List<ZimiFunctionKey> getFunctionKeys() {
        return functionKeys;
    }

    public int getGameMode() {
        return gameMode;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes this response.
     */
    public byte[] getKeySwitch() {
        return keySwitch;
    }

    public byte[] getLeftMainVersion() {
        return leftMainVersion;
    }

    public int getLightEffect() {
        return lightEffect;
    }

    public int getLightIndicators() {
        return lightIndicators;
    }

    public int getLightScene() {
        return lightScene;
    }

    public NightMode getNightMode() {
        return nightMode;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public byte[] getRightMainVersion() {
        return rightMainVersion;
    }

    public int getScreenBrightness() {
        return screenBrightness;
    }

    /**
     * The accessor names use camel case while the field is slide_status, and toString prints it
     * under the field name.
     */
    public int getSlideStatus() {
        return slide_status;
    }

    public int getSoundid_status() {
        return soundid_status;
    }

    public short getSubVersion() {
        return subVersion;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public int getVocAssistant() {
        return vocAssistant;
    }

    public int getVolumeAutoControl() {
        return volumeAutoControl;
    }

    public int getWindDetect() {
        return windDetect;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public void setAncTurbo(int ancTurbo) {
        this.ancTurbo = ancTurbo;
    }

    public void setAuthenticationState(byte authenticationState) {
        this.authenticationState = authenticationState;
    }

    public void setChargingMode(int chargingMode) {
        this.chargingMode = chargingMode;
    }

    public void setCurrentLanguage(int currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public void setDeviceVolume(int deviceVolume) {
        this.deviceVolume = deviceVolume;
    }

    public void setEar_cap_exist(byte ear_cap_exist) {
        this.ear_cap_exist = ear_cap_exist;
    }

    public void setEar_cap_status(byte ear_cap_status) {
        this.ear_cap_status = ear_cap_status;
    }

    public void setEar_cap_type(byte ear_cap_type) {
        this.ear_cap_type = ear_cap_type;
    }

    public void setEarbudId(int earbudId) {
        this.earbudId = earbudId;
    }

    public void setEndCallFlag(int endCallFlag) {
        this.endCallFlag = endCallFlag;
    }

    public void setEqMode(int eqMode) {
        this.eqMode = eqMode;
    }

    public void setFindEnable(int findEnable) {
        this.findEnable = findEnable;
    }

    public void setFunctionKeys(List<ZimiFunctionKey> functionKeys) {
        this.functionKeys = functionKeys;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setKeySwitch(byte[] keySwitch) {
        this.keySwitch = keySwitch;
    }

    /**
     * Stores the caller's array without copying, so later writes by the caller change the version
     * this response reports.
     */
    public void setLeftMainVersion(byte[] leftMainVersion) {
        this.leftMainVersion = leftMainVersion;
    }

    public void setLightEffect(int lightEffect) {
        this.lightEffect = lightEffect;
    }

    public void setLightIndicators(int lightIndicators) {
        this.lightIndicators = lightIndicators;
    }

    public void setLightScene(int lightScene) {
        this.lightScene = lightScene;
    }

    /**
     * Kept by reference; toString prints it through its own toString, or as null if it was never
     * set.
     */
    public void setNightMode(NightMode nightMode) {
        this.nightMode = nightMode;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public void setRightMainVersion(byte[] rightMainVersion) {
        this.rightMainVersion = rightMainVersion;
    }

    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public void setSlideStatus(int slide_status) {
        this.slide_status = slide_status;
    }

    public void setSoundid_status(int soundid_status) {
        this.soundid_status = soundid_status;
    }

    public void setSubVersion(short subVersion) {
        this.subVersion = subVersion;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setVocAssistant(int vocAssistant) {
        this.vocAssistant = vocAssistant;
    }

    public void setVolumeAutoControl(int volumeAutoControl) {
        this.volumeAutoControl = volumeAutoControl;
    }

    public void setWindDetect(int windDetect) {
        this.windDetect = windDetect;
    }

    /**
     * Uses Arrays.toString for the three byte arrays so their contents print instead of an
     * identity hash; the order follows the field declarations.
     */
    @Override
    public String toString() {
        return "ZiMiAlarmGetDeviceInfoResponse{" +
                "timeFormat=" + timeFormat +
                ", lightIndicators=" + lightIndicators +
                ", deviceVolume=" + deviceVolume +
                ", alarmVolume=" + alarmVolume +
                ", screenBrightness=" + screenBrightness +
                ", nightMode=" + nightMode +
                ", alarmCount=" + alarmCount +
                ", remindCount=" + remindCount +
                ", lightScene=" + lightScene +
                ", lightEffect=" + lightEffect +
                ", keySwitch=" + Arrays.toString(keySwitch) +
                ", chargingMode=" + chargingMode +
                ", functionKeys=" + functionKeys +
                ", volumeAutoControl=" + volumeAutoControl +
                ", eqMode=" + eqMode +
                ", gameMode=" + gameMode +
                ", ancTurbo=" + ancTurbo +
                ", findEnable=" + findEnable +
                ", earbudId=" + earbudId +
                ", endCallFlag=" + endCallFlag +
                ", currentLanguage=" + currentLanguage +
                ", vocAssistant=" + vocAssistant +
                ", windDetect=" + windDetect +
                ", soundid_status=" + soundid_status +
                ", slide_status=" + slide_status +
                ", leftMainVersion=" + Arrays.toString(leftMainVersion) +
                ", rightMainVersion=" + Arrays.toString(rightMainVersion) +
                ", subVersion=" + subVersion +
                ", authenticationState=" + authenticationState +
                ", ear_cap_exist=" + ear_cap_exist +
                ", ear_cap_status=" + ear_cap_status +
                ", ear_cap_type=" + ear_cap_type +
                '}';
    }
}
