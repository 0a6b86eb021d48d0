/*
 * Reports an operation by its opID, with a CommonResponse on success or none on error.
 */
package com.mivotec.purpods.bluetooth;

import com.mivotec.purpods.bluetooth.response.CommonResponse;

/**
 * 响应回调
 */
public interface ResponeCallback {
    void onSuccess(int opID, CommonResponse response);
    void onError(int opID);
}
