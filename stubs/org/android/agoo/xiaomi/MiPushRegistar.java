// Stand-in for a phone maker's push channel registration (the push service can't be had here):
// accepts the call, logs it, sends nothing.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register (stand-in, nothing sent)");
    }
}
