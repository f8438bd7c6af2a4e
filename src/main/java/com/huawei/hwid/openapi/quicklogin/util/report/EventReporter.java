package com.huawei.hwid.openapi.quicklogin.util.report;

import android.content.Context;

import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

/**
 * Records the start and the end of the SDK's events. No destination for the reports is known, so
 * they go to the local log.
 */
public class EventReporter {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    /**
     * The context is not used; a null data is logged as "null".
     */
    public void startEvent(Context context, ReportData data) {
        Logger.info("HwIDOpenSDKReport", "start " + data);
    }

    public void endEvent(Context context, ReportData data) {
        Logger.info("HwIDOpenSDKReport", "end " + data);
    }

    /**
     * report, reportStart and recordEvent all log as a start; reportResult and reportEvent log as
     * an end.
     */
    public void report(Context context, ReportData data) {
        startEvent(context, data);
    }

    public void reportStart(Context context, ReportData data) {
        startEvent(context, data);
    }

    public void recordEvent(Context context, ReportData data) {
        startEvent(context, data);
    }

    public void reportResult(Context context, ReportData data) {
        endEvent(context, data);
    }

    public void reportEvent(Context context, ReportData data) {
        endEvent(context, data);
    }
}
