/*
 * Keeps process-wide handles to the last activity and the page framework behind weak references,
 * so they do not keep those objects alive; each getter returns null until set, or once the object
 * has been collected.
 */
package com.autonavi.realtimebus.util;

import android.app.Activity;

import com.amap.pages.framework.IPageFramework;

import java.lang.ref.WeakReference;

public class ActivityPageHelper {

    private static WeakReference<Activity> sLastActivityRef;
    private static WeakReference<IPageFramework> pageFrameworkRef;

    private ActivityPageHelper() {
    }

    public static Activity getLastActivity() {
        return sLastActivityRef == null ? null : sLastActivityRef.get();
    }

    /**
     * A null argument is ignored, so the earlier reference stays instead of being cleared.
     */
    public static void setLastActivity(Activity activity) {
        if (activity != null) {
            sLastActivityRef = new WeakReference<>(activity);
        }
    }

    public static IPageFramework getpageFramework() {
        return pageFrameworkRef == null ? null : pageFrameworkRef.get();
    }

    public static void setpageFramework(IPageFramework pageFramework) {
        if (pageFramework != null) {
            pageFrameworkRef = new WeakReference<>(pageFramework);
        }
    }


}
