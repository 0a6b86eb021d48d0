/*
 * Holds a device status report in which each setter stores its value and adds an event code to
 * eventList: 10 for the version, 30 for case presence, and 31 for case status and type. A reader
 * can therefore tell which fields were filled. The raw bytes are kept apart in paramData, which
 * replaces the parent's header building.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

import java.util.HashSet;

public class ZiMiReportDeviceStatusParam extends VendorCommonParam {
    public HashSet<Integer> getEventList() {
        return eventList;
    }

    /**
     * Because this is a HashSet, calling a setter twice records its code once, and iteration order
     * does not follow the order of the calls.
     */
    private HashSet<Integer> eventList = new HashSet<Integer>(); // 上报事件列表

    /**
     * Starts as eight zero bytes; setVersion swaps in the caller's array as it is, whatever its
     * length.
     */
    private byte[] version = new byte[8];  // 版本（字符串）
    private byte ear_cap_exist;             // 是否存在耳机仓
    private byte ear_cap_status;           //耳仓状态
    private byte ear_cap_type;             //耳仓上报协议的类型

    public ZiMiReportDeviceStatusParam() {
        super(148);
    }

    public byte[] getVersion() {
        return version;
    }

    public void setVersion(byte[] version) {
        this.version = version;
        eventList.add(10);
    }

    public byte getEar_cap_exist() {
        return ear_cap_exist;
    }

    public void setEar_cap_exist(byte ear_cap_exist) {
        this.ear_cap_exist = ear_cap_exist;
        eventList.add(30);
    }

    public byte getEar_cap_status() {
        return ear_cap_status;
    }

    public byte getEar_cap_type() {
        return ear_cap_type;
    }


    public void setEar_cap_type(byte ear_cap_status, byte ear_cap_type) {
        this.ear_cap_status = ear_cap_status;
        this.ear_cap_type = ear_cap_type;
        eventList.add(31);
    }

    @Override
    public byte[] getParamData() {
        // Returns only what setParamData stored, which is null before it is called; the fields
        // above are not encoded here.
        return paramData;
    }

    @Override
    public void setParamData(byte[] paramData) {
        this.paramData = paramData;

    }

    private byte[] paramData;


}
