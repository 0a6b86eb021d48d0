/*
 * Wraps a result int, fixed at construction, on top of the local CommonResponse.
 */
package com.mivotec.purpods.bluetooth.response;

public class ExitUpdateModeResponse extends CommonResponse {

    private int result;

    public ExitUpdateModeResponse(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw data size, 0 when no array is set, instead of its bytes.
        return "ExitUpdateModeResponse{" +
                "rawData size =" + ((getRawData() == null) ? 0 : getRawData().length) +
                "\nxmOpCode=" + getXmOpCode() +
                "\nresult=" + result +
                '}';
    }
}
