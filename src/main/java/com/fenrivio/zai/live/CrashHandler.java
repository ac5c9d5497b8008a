/*
 * Decides what happens to uncaught exceptions. When the printed stack trace mentions
 * com.huawei.hms.activity.BridgeActivity, the exception is dropped and the handler returns; any
 * other exception is rethrown wrapped in a RuntimeException.
 */
package com.fenrivio.zai.live;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) throws RuntimeException, Error {
        String crashReport = getStackTraceString(e);

        if (crashReport == null
                || !crashReport.contains("com.huawei.hms.activity.BridgeActivity")) {

            throw new RuntimeException(e);
        }

        //如果是华为的BridgeActivity问题, 就不抛出异常
    }

    private String getStackTraceString(Throwable tr) {
        String crashReport = "";
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        // The printed trace includes causes, so a match in a nested cause also counts.
        tr.printStackTrace(printWriter);
        printWriter.close();

        crashReport = writer.toString();
        return crashReport;
    }
}
