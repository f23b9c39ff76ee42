/*
 * Thin static wrappers that pass caught throwables, optionally with their thread and a flag, to
 * the crash-reporting SDK's postCatchedException, plus reportError, which turns a tag, a state and
 * a message into a Throwable and sends it the same way.
 */
package com.dallalix.teldatro.util;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportUtil {

    public static void reportException(Throwable throwable) {
        //通过Bugly接口上报
        CrashReport.postCatchedException(throwable);
    }

    /**
     * 报告线程异常
     *
     * @param throwable
     * @param thread
     */

    public static void reportException(Throwable throwable, Thread thread) {
        CrashReport.postCatchedException(throwable, thread);
    }

    /**
     * 自定义上报
     *
     * @param throwable
     * @param thread
     * @param isMul
     */

    public static void reportException(Throwable throwable, Thread thread, boolean isMul) {
        CrashReport.postCatchedException(throwable, thread, isMul);
    }

    public static void reportError(String tag, int state, String info) {
        // The parts are joined with "--->"; for example, tag "Upload", state 2 and info "timeout"
        // give the message "Upload--->2--->timeout".
        Throwable throwable = new Throwable(tag + "--->" + state + "--->" + info);
        reportException(throwable);
    }

}
