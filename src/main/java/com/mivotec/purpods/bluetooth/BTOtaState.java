/*
 * Integer states for a firmware update session, running from unknown and idle through preparing,
 * prepared, transferring and transferred.
 */
package com.mivotec.purpods.bluetooth;

public class BTOtaState {
    public static final int STATE_UNKNOW = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;  //准备进入升级模式中
    public static final int STATE_PREPARED = 3; //已经进入升级模式
    public static final int STATE_TRANSFERRING = 4;//正在传输升级固件
    public static final int STATE_TRANSFERRED = 5;//升级固件已经传完
}
