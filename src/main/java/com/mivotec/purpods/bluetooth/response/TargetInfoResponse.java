/*
 * Collects device target details on top of the external protocol package's CommonResponse: names,
 * version codes and names, IDs, capability flags, battery levels and a connection status. Every
 * field is set and read through plain accessors, with no checks between them. Several fields start
 * from explicit defaults: quantity and subVersionCode at -1, batteryInfo at null, and the charset,
 * codec and support flags at 0. getBatteryBoxValue is the one derived read, reaching into the
 * optional BatteryInfo.
 */
package com.mivotec.purpods.bluetooth.response;

import java.util.Arrays;

public class TargetInfoResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int connectStatus;
    /**
     * Explicit 0 initializers here and on the support flags match Java's default, so these read 0
     * until set.
     */
    private int charsetType = 0;
    private int codecType = 0;
    private int colorType;
    private int mandatoryUpgradeFlag;
    /**
     * Stored and returned by reference; getMulQuantity hands out the same array that
     * setMulQuantity received.
     */
    private int[] mulQuantity;
    private String name;
    private int productID;
    /**
     * Starts at -1 rather than 0, so an unset quantity reads differently from a stored value of 0.
     */
    private int quantity = -1;
    /**
     * Also starts at -1 until setSubVersionCode is called.
     */
    private int subVersionCode = -1;
    private String subVersionName;
    private int supportFunctionKey = 0;
    private int supportHotWord = 0;
    private int supportPowerMode = 0;
    private int ubootVersionCode;
    private String ubootVersionName;
    private int vendorID;
    private int versionCode;
    private String versionName;

    /**
     * Stays null until setBatteryInfo is called; getBatteryInfo then returns null too, so callers
     * must check it.
     */
    private BatteryInfo batteryInfo = null;

    public int getCharsetType() {
        return charsetType;
    }

    public void setCharsetType(int charsetType) {
        this.charsetType = charsetType;
    }

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getMandatoryUpgradeFlag() {
        return mandatoryUpgradeFlag;
    }

    public void setMandatoryUpgradeFlag(int mandatoryUpgradeFlag) {
        this.mandatoryUpgradeFlag = mandatoryUpgradeFlag;
    }

    public int[] getMulQuantity() {
        return mulQuantity;
    }

    public void setMulQuantity(int[] mulQuantity) {
        this.mulQuantity = mulQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSubVersionCode() {
        return subVersionCode;
    }

    public void setSubVersionCode(int subVersionCode) {
        this.subVersionCode = subVersionCode;
    }

    public String getSubVersionName() {
        return subVersionName;
    }

    public void setSubVersionName(String subVersionName) {
        this.subVersionName = subVersionName;
    }

    public int getSupportFunctionKey() {
        return supportFunctionKey;
    }

    public void setSupportFunctionKey(int supportFunctionKey) {
        this.supportFunctionKey = supportFunctionKey;
    }

    public int getSupportHotWord() {
        return supportHotWord;
    }

    public void setSupportHotWord(int supportHotWord) {
        this.supportHotWord = supportHotWord;
    }

    public int getSupportPowerMode() {
        return supportPowerMode;
    }

    public void setSupportPowerMode(int supportPowerMode) {
        this.supportPowerMode = supportPowerMode;
    }

    public int getUbootVersionCode() {
        return ubootVersionCode;
    }

    public void setUbootVersionCode(int ubootVersionCode) {
        this.ubootVersionCode = ubootVersionCode;
    }

    public String getUbootVersionName() {
        return ubootVersionName;
    }

    public void setUbootVersionName(String ubootVersionName) {
        this.ubootVersionName = ubootVersionName;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(final int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public int getBatteryBoxValue() {
        // Returns 0 when no BatteryInfo is attached. Otherwise it widens the box byte to int: a
        // BatteryInfo still at its reset value gives -1, and a stored 85 gives 85. Callers
        // therefore cannot tell a missing BatteryInfo from a stored box level of 0 by this value
        // alone.
        if (batteryInfo != null)
            return batteryInfo.getBoxBattery();
        else
            return 0;
    }

    @Override
    public String toString() {
        // Omits connectStatus and batteryInfo. mulQuantity prints as "null" through
        // Arrays.toString when unset, and unset strings appear as 'null' in quotes.
        return "TargetInfoResponse{" +
                "charsetType=" + charsetType +
                ", codecType=" + codecType +
                ", colorType=" + colorType +
                ", mandatoryUpgradeFlag=" + mandatoryUpgradeFlag +
                ", mulQuantity=" + Arrays.toString(mulQuantity) +
                ", name='" + name + '\'' +
                ", productID=" + productID +
                ", quantity=" + quantity +
                ", subVersionCode=" + subVersionCode +
                ", subVersionName='" + subVersionName + '\'' +
                ", supportFunctionKey=" + supportFunctionKey +
                ", supportHotWord=" + supportHotWord +
                ", supportPowerMode=" + supportPowerMode +
                ", ubootVersionCode=" + ubootVersionCode +
                ", ubootVersionName='" + ubootVersionName + '\'' +
                ", vendorID=" + vendorID +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
