/*
 * Runs a two-way challenge-response handshake over a Bluetooth SPP link, with challenges and their
 * encryption made by a native library. Each incoming packet goes to startAuthDataExchange, which
 * drops what checkValidAuthData rejects and moves mAuthStage from 0 to 3: it answers the peer's
 * challenge, takes its success reply, then sends its own challenge and checks the answer. isAuth
 * reports stage 3, and a wrong answer resets to 0.
 */
package com.mivotec.purpods.server;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.util.Arrays;

class BluetoothServerAuth {
    private static final String TAG = "BluetoothServerAuth";

    // 随机验证码
    private byte[] randomData;
    // 加密后的验证码
    private byte[] authData;

    //登陆成功
    byte[] authSuccess = {0x02, 0x70, 0x61, 0x73, 0x73};
    /**
     * Stage 0 waits for the peer's challenge, 1 for its success reply, 2 for its answer to our
     * challenge, and 3 means done.
     */
    private int mAuthStage = 0;

    static {
        // The library must load before any native method runs, or the first call fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("zm_bluetooth");
    }

    /**
     * 初始化随机数,如果没有初始化加密后的验证码
     */
    public BluetoothServerAuth() {
        nativeInit();

        if (randomData == null) {
            // The first challenge and its expected answer are made here; a fresh pair is made each
            // time a challenge is sent.
            randomData = getRandomAuthData();
            authData = getEncryptedAuthData(randomData);
        }
    }

    /**
     * 双向验证的数据交换
     */
    public void startAuthDataExchange(BluetoothDevice device, final byte[] data) {
        if (!checkValidAuthData(data)) {
            XLog.e(TAG, "---AUTH_STAGE-- >>>receive invalid auth data.drop it");
            return;
        }

        // A valid packet that fits no branch for the current stage is ignored and leaves the stage
        // as is, for example a 5-byte 0x02 packet at stage 0.
        if (mAuthStage == 0 && data.length == 17 && data[0] == 0x0) { // 开始验证
            //双向验证
            XLog.d(TAG, "---AUTH_STAGE_TARGET");

            setAuthStage(1);
            // The reply is the peer's 17-byte challenge passed through the same native encryption
            // that makes our own expected answer.
            byte[] dataToSend = getEncryptedAuthData(data);
            BluetoothSppManager.getInstance().sendBytes(device, dataToSend);
        } else if (mAuthStage == 1 && Arrays.equals(authSuccess, data)) {
            //双向验证
            XLog.d(TAG, "---AUTH_STAGE_SELF");

            setAuthStage(2);
            randomData = getRandomAuthData();
            authData = getEncryptedAuthData(randomData);
            BluetoothSppManager.getInstance().sendBytes(device, randomData);
        } else if (mAuthStage == 2 && data.length == 17 && data[0] == 0x1) {
            // The whole 17-byte packet, lead byte 0x01 included, must equal the precomputed
            // authData.
            if (Arrays.equals(authData, data)) {
                XLog.d(TAG, "---AUTH_STAGE_OK");

                setAuthStage(3);
                BluetoothSppManager.getInstance().sendBytes(device, authSuccess);
                onAuthSuccess();
            } else {
                onAuthFailed();
            }
        }
    }


    private void onAuthFailed() {
        Log.e(TAG, "onAuthFailed.");
        setAuthStage(0);
    }

    public void setAuthStage(int authStage) {
        this.mAuthStage = authStage;
    }

    private void onAuthSuccess() {
        Log.d(TAG, "onAuthSuccess.");
    }


    private static boolean checkValidAuthData(byte[] response) {
        // packets framed as fe dc ba ... ef are not auth data
        if (response.length >= 3 && response[0] == (byte) 0xfe && response[1] == (byte) 0xdc && response[2] == (byte) 0xba && response[response.length - 1] == (byte) 0xef) {
            return false;
        }

        // The accepted shapes are 17 bytes led by 0x00 (peer challenge) or 0x01 (answer), or 5
        // bytes led by 0x02, which is the length and lead byte of authSuccess.
        if (response.length == 17 && (response[0] == 0x00 || response[0] == 0x01)) {
            return true;
        }

        if (response.length == 5 && response[0] == 0x02) {
            return true;
        }

        return false;
    }

    public boolean isAuth() {
        return mAuthStage == 3;
    }

    private native boolean nativeInit();

    private native byte[] getRandomAuthData();

    private native byte[] getEncryptedAuthCheckData(byte[] checkData);

    private native byte[] getRandomAuthCheckData();

    private native byte[] getEncryptedAuthData(byte[] authData);

    private native int setLinkKey(byte[] key);

}
