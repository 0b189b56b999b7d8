// Stand-in for the InMobi SDK: the SDK entry point.
// init does nothing here (loads do not wait for it); the log level is kept for tests to read.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    private static LogLevel logLevel = LogLevel.ERROR;

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }
}
