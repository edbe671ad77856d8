// Stand-in for the crash reporter (the crash reporting service can't be had here): accepts the
// calls, logs them, reports nothing.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void enable(Context context, String appId, String appKey, String appVersion, String channel,
                       String userNick, ReporterConfigure configure) {
        Log.i(TAG, "enable (stand-in, nothing reported): version=" + appVersion + " channel=" + channel);
    }

    public void setUserNick(String userNick) {
        Log.i(TAG, "setUserNick " + userNick);
    }
}
