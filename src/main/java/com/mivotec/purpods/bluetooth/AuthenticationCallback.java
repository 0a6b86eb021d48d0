/*
 * Callback pair that reports an authentication outcome as an int result or an int error code.
 */
package com.mivotec.purpods.bluetooth;

public interface AuthenticationCallback {
    void onSuccess(int result);

    void onError(int error);
}
