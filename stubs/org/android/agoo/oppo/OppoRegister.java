// Stand-in for a phone maker's push channel registration (the push service can't be had here):
// accepts the call, logs it, sends nothing.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register (stand-in, nothing sent)");
    }
}
