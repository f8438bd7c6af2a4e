/*
 * Holds the fields of one reported event. They are set one by one after construction and turned
 * into a single log-style line by toString.
 */
package com.huawei.hwid.openapi.quicklogin.datatype;

import android.content.Context;

/**
 * One reported event of the account SDK: event id, time, return code, user, result and message.
 */
public class ReportData {

    Context context;
    String eventId;
    long time;
    String errorCode;
    String userName;
    String result;
    String errorMessage;
    String phoneInfo;

    /**
     * Only the context and the event id are required. The other fields start as null, and time as
     * 0, which toString prints as "null" and "0".
     */
    public ReportData(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * setTime and setTimestamp write the same field, as do setErrorCode and setRetCode, and
     * setUserName and setUserState. Within each pair, the later call wins.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setTimestamp(long time) {
        this.time = time;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserState(String userName) {
        this.userName = userName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * The line leaves out the context and the phone info.
     */
    @Override
    public String toString() {
        return "event=" + eventId + " time=" + time + " code=" + errorCode + " user=" + userName
                + " result=" + result + " msg=" + errorMessage;
    }
}
