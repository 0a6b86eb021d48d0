/*
 * Pairs one protocol command with its test outcome and failure message, using the four result
 * codes declared below. A test run can keep one bean per command and update its result as the
 * command passes or fails.
 */
package com.mivotec.purpods.aivs.bean;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;

public class CmdBean {

    // success:101 fail:102 doNotTest:103 onTest:104
    public static final int CMD_SUCCESS=101;
    public static final int CMD_FAIL=102;
    public static final int CMD_DO_NOT_TEST=103;
    public static final int CMD_TESTING=104;


    private CommandBase mCommandBase;
    private int mResult;
    private String mFailedReason;

    public CmdBean(CommandBase commandBase){
        mCommandBase=commandBase;
        // A new bean starts as not tested, and its fixed default message stays until
        // setFailedReason replaces it.
        mResult=CMD_DO_NOT_TEST;
        mFailedReason="failed reason";
    }

    public CommandBase getCommandBase() {
        return mCommandBase;
    }

    public void setCommandBase(CommandBase commandBase) {
        mCommandBase = commandBase;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public String getFailedReason() {
        return mFailedReason;
    }

    public void setFailedReason(String failedReason) {
        mFailedReason = failedReason;
    }

    @Override
    public String toString() {
        // The printed label is TestCmdBean, not the class's own name.
        return "TestCmdBean{" +
                "mCommandBase=" + mCommandBase +
                ", mResult=" + mResult +
                ", mFailedReason='" + mFailedReason + '\'' +
                '}';
    }
}
