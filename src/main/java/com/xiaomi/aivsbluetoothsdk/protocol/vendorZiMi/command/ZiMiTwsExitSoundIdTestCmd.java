/*
 * Sends vendor custom op 144 and keeps its own status code. The code starts at STATUS_NONE (0) and
 * is read and written through overrides of the base accessors instead of base state.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * Desc: 退出声音id测试模式.
 */
public class ZiMiTwsExitSoundIdTestCmd extends VendorCmdWithResponse<VendorCommonParam, VendorCommonResponse> {

    private int status = Status.STATUS_NONE.code;

    public ZiMiTwsExitSoundIdTestCmd(int vendorID, int productID) {
        // The parameter is built here from the same IDs, so callers pass only the IDs.
        super("ZiMiAlarmReadCountdownCmd", new VendorCommonParam(144, vendorID, productID), vendorID, productID);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Codes run from 0x00 to 0x06. setStatus takes a plain int, so the stored status is not
     * limited to these codes.
     */
    public enum Status {
        STATUS_NONE(0x00),
        STATUS_SUCCESS(0x01),
        STATUS_CANNT(0x02),
        STATUS_FAIL(0x03),
        STATUS_EXIT_CALL(0x04),
        STATUS_EXIT_AWS(0x05),
        STATUS_EXIT_UNKNOW(0x06);
        private int code;

        Status(int code) {
            this.code = code;
        }
    }
}
