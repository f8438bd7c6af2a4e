package com.huawei.hwid.openapi.quicklogin.request.model;

/**
 * Reply of the account server's tmpST call: an error code (-1 = none) or the tmpST.
 */
public class TmpStResponse {

    int errorCode = -1;
    String tmpSt;

    public TmpStResponse(int errorCode, String tmpSt) {
        this.errorCode = errorCode;
        this.tmpSt = tmpSt;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getTmpSt() {
        return tmpSt;
    }

    @Override
    public String toString() {
        // The tmpST is masked so that logging a response never prints it; only whether one is
        // present shows.
        return "errorCode=" + errorCode + " tmpST=" + (tmpSt == null ? "null" : "******");
    }
}
