// Stand-in for the page stack (com.amap.pages.framework): what a page is started or answered with.
package com.amap.pages.framework;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PageParams {

    private final Intent mIntent;
    private final HashMap<String, Object> mBundle;

    public PageParams(Intent intent) {
        this(intent, null);
    }

    public PageParams(Intent intent, Map<String, Object> bundle) {
        mIntent = intent;
        mBundle = bundle == null ? null : new HashMap<>(bundle);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public HashMap<String, Object> getBundle() {
        return mBundle;
    }
}
