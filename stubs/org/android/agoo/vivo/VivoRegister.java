// Stand-in for a phone maker's push channel registration (the push service can't be had here):
// accepts the call, logs it, sends nothing.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "register (stand-in, nothing sent)");
    }
}
