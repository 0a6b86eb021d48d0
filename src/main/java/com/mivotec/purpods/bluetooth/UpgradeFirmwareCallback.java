package com.mivotec.purpods.bluetooth;

/**
 * 业务OTA升级参数状态回调
 */
public interface UpgradeFirmwareCallback {
    /**
     * 开始进入升级流程
     */
    void Start();
    /**
     * 升级的状态
     */
    void onState( int state );

    /**
     * 升级进度
     */
    void onProgress(int progress);

    /**
     * 升级出错
     */
    void onError(int code);
}
