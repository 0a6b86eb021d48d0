package com.xiaomi.aivsbluetoothsdk.protocol.vendorJLS18.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetDeviceRunInfoResponse;

/**
 * Private data of the S18. It carries the run-info TLVs (EDR and BLE address, power mode) in the
 * layout of GetDeviceRunInfoResponse.
 */
public class DevicePrivateDataResponse extends GetDeviceRunInfoResponse {
}
