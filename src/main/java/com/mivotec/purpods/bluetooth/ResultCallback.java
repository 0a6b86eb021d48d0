/*
 * Same shape as ResponeCallback, but success delivers the result as a String.
 */
package com.mivotec.purpods.bluetooth;

/**
 * 获取信息回调
 */
public interface ResultCallback {
    void onSuccess(int opID, String data);
    void onError(int opID);
}
