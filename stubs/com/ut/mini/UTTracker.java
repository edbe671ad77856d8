// Stand-in for the analytics SDK's tracker (the analytics service can't be had here): logs each page
// event and hit under the tag "UTAnalytics"; sends nothing.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class UTTracker {
    UTTracker() {
    }

    public void pageAppear(Object page, String pageName) {
        Log.i(UTAnalytics.TAG, "pageAppear " + pageName);
    }

    public void pageDisAppear(Object page) {
        Log.i(UTAnalytics.TAG, "pageDisAppear " + page);
    }

    public void skipPage(Object page) {
        Log.i(UTAnalytics.TAG, "skipPage " + page);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        Log.i(UTAnalytics.TAG, "updatePageProperties " + properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        Log.i(UTAnalytics.TAG, "updateNextPageProperties " + properties);
    }

    public void send(Map<String, String> hit) {
        Log.i(UTAnalytics.TAG, "send " + hit);
    }
}
