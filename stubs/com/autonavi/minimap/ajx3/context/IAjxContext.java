// Stand-in for the JavaScript page engine: one running page's context.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

public interface IAjxContext {
    /** The Android context the page runs in. */
    Context getNativeContext();
}
