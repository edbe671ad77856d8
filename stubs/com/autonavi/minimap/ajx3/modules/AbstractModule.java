// Stand-in for the JavaScript page engine: base of the native modules that pages call.
package com.autonavi.minimap.ajx3.modules;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public abstract class AbstractModule {

    private final IAjxContext mContext;

    public AbstractModule(IAjxContext context) {
        mContext = context;
    }

    public Context getNativeContext() {
        return mContext.getNativeContext();
    }

    /** Called when the module's context ends. */
    public void onModuleDestroy() {
    }
}
