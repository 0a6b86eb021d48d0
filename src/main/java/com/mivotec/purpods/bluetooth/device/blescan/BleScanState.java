package com.mivotec.purpods.bluetooth.device.blescan;

/**
 * Why a BLE scan could not run: Bluetooth is off, or one of the platform's
 * ScanCallback.SCAN_FAILED_* codes.
 */
public enum BleScanState {

    BLUETOOTH_OFF(-1),
    SCAN_FAILED_ALREADY_STARTED(1),
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(2),
    SCAN_FAILED_INTERNAL_ERROR(3),
    SCAN_FAILED_FEATURE_UNSUPPORTED(4),
    SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES(5),
    SCAN_FAILED_SCANNING_TOO_FREQUENTLY(6);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The state of a platform error code; an unknown code counts as an internal error.
     */
    public static BleScanState newInstance(int code) {
        for (BleScanState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return SCAN_FAILED_INTERNAL_ERROR;
    }
}
