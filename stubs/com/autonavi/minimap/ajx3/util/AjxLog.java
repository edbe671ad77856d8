// Stand-in for the JavaScript page engine's error log: writes to android.util.Log.
package com.autonavi.minimap.ajx3.util;

import android.util.Log;

public class AjxLog {
    public static void e(String msg) {
        Log.e("ajx3", msg);
    }
}
