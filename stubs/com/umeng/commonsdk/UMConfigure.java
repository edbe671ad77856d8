// Stand-in for the push/analytics vendor's common configuration (the push service can't be had
// here): accepts the call, logs it, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init (stand-in, nothing sent): channel=" + channel + " deviceType=" + deviceType);
    }
}
