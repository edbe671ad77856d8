// Stand-in for the push SDK's agent (the push service can't be had here): accepts the calls and
// logs them. Registration reaches no server, so it reports a failure.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        Log.i(TAG, "register (stand-in: no push service)");
        callback.onFailure("-1", "no push service (stand-in)");
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }
}
