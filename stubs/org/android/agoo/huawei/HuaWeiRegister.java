// Stand-in for a phone maker's push channel registration (the push service can't be had here):
// accepts the call, logs it, sends nothing.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register (stand-in, nothing sent)");
    }
}
