package com.ixdadex.lib.common;

/** Stand-in for the IXDADEX SDK's error answer. */
public class OMRONBLEErrMsg {
    private final int errCode;
    private final String errMsg;

    public OMRONBLEErrMsg(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
