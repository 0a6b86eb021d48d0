package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

/**
 * An error reported to a callback: code is the error type (for example 3 for a send failure),
 * subCode the detail (for example 12290, 8195, 8214), opCode the command it belongs to (-1 when
 * none), message a text for the log.
 */
public class BaseError {

    private int code;
    private int subCode;
    private int opCode = -1;
    private String message;

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode
                + ", message='" + message + "'}";
    }
}
