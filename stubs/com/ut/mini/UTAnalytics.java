// Stand-in for the analytics SDK (the analytics service can't be had here): accepts the calls and
// logs them under the tag "UTAnalytics"; sends nothing.
package com.ut.mini;

import android.app.Application;
import android.util.Log;

public class UTAnalytics {
    static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker tracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication app) {
        Log.i(TAG, "setAppApplicationInstance version=" + app.getUTAppVersion() + " channel=" + app.getUTChannel());
    }

    public void turnOffAutoPageTrack() {
        Log.i(TAG, "turnOffAutoPageTrack");
    }

    public UTTracker getDefaultTracker() {
        return tracker;
    }
}
