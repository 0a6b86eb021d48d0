/*
 * Holds run-time device details on top of the external protocol package's CommonResponse: two
 * address strings, MTU, status and mode ints, two flags and two byte arrays. Fields are filled
 * through setters and read back unchanged. The exception is getStandbyTime, which derives a value
 * from the vendor byte array. The printed form covers only the two addresses and four of the ints.
 */
package com.mivotec.purpods.bluetooth.response;

import com.mivotec.purpods.bluetooth.util.CHexConver;

public class DeviceRunInfoResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private String edrAddr;
    private String bleAddr;

    private int protocolMtu;
    /**
     * Exposed through getEdrStatus and setEdrStatus, and printed under the name breStatus.
     */
    private int breStatus;
    private int powerMode;
    private int twsMaster2slave = 0;

    private int autoPlayFlag;
    private int ancStatus;
    private byte[] deviceVirtualAddress;
    private byte[] vendorData;

    public String getBleAddr() {
        return bleAddr;
    }

    public byte[] getDeviceVirtualAddress() {
        return deviceVirtualAddress;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public int getEdrStatus() {
        return breStatus;
    }

    public int getPowerMode() {
        return powerMode;
    }

    public int getProtocolMtu() {
        return protocolMtu;
    }

    public int getTwsMaster2slave() {
        return twsMaster2slave;
    }

    public byte[] getVendorData() {
        return vendorData;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public void setDeviceVirtualAddress(byte[] deviceVirtualAddress) {
        this.deviceVirtualAddress = deviceVirtualAddress;
    }

    public void setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
    }

    public void setEdrStatus(int breStatus) {
        this.breStatus = breStatus;
    }

    public void setPowerMode(int powerMode) {
        this.powerMode = powerMode;
    }

    public void setProtocolMtu(int protocolMtu) {
        this.protocolMtu = protocolMtu;
    }

    public void setTwsMaster2slave(int twsMaster2slave) {
        this.twsMaster2slave = twsMaster2slave;
    }

    public void setVendorData(byte[] vendorData) {
        this.vendorData = vendorData;
    }

    public int getAncStatus() {
        return ancStatus;
    }

    public void setAncStatus(int ancStatus) {
        this.ancStatus = ancStatus;
    }

    public int getAutoPlayFlag() {
        return autoPlayFlag;
    }

    public void setAutoPlayFlag(int autoPlayFlag) {
        this.autoPlayFlag = autoPlayFlag;
    }

    public int getStandbyTime() {
        // Returns 255 when vendorData has three or fewer bytes; otherwise converts the byte at
        // index 2 with CHexConver.byteToInt. For example, vendorData {9, 8, 30, 7} gives the
        // conversion of 30. vendorData must be set first, since its length is read directly and a
        // null array throws NullPointerException.
        if (vendorData.length > 3)
            return CHexConver.byteToInt(vendorData[2]);
        else
            return 255;
    }

    @Override
    public String toString() {
        return "GetDeviceRunInfoResponse{" +
                "edrAddr='" + edrAddr + '\'' +
                ", bleAddr='" + bleAddr + '\'' +
                ", protocolMtu=" + protocolMtu +
                ", breStatus=" + breStatus +
                ", powerMode=" + powerMode +
                ", twsMaster2slave=" + twsMaster2slave +
                '}';
    }
}
