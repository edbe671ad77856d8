// Stand-in for the JavaScript page engine: one running page's context.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.util.LogHelper;

public interface IAjxContext {
    /** The Android context the page runs in. */
    Context getNativeContext();

    /** The page's DOM as seen from its views. */
    default AjxDomTree getDomTree() {
        return new AjxDomTree();
    }

    /** Sends a node's DOM event to the page's script; the stand-in runs none, so it logs it. */
    default void invokeJsEvent(String event, long nodeId, Parcel params, Parcel filter) {
        LogHelper.d("js event " + event + " of node " + nodeId);
    }
}
