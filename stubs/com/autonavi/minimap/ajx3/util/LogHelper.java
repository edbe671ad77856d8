// Stand-in for the JavaScript page engine's log helper: writes to android.util.Log.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.util.Log;

public class LogHelper {

    private static final String TAG = "ajx3";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs an engine error; the context is where a page would show it. */
    public static void showErrorMsg(String msg, Context context) {
        Log.e(TAG, msg);
    }

    public static void throwRunTimeException(String msg) {
        throw new RuntimeException(msg);
    }
}
