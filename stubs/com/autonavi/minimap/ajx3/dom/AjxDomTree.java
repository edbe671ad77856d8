// Stand-in for the JavaScript page engine: a page's DOM as seen from its views. A view made for a
// node carries the node's id as its view id.
package com.autonavi.minimap.ajx3.dom;

import android.view.View;

public class AjxDomTree {
    public long getNodeId(View view) {
        return view.getId();
    }
}
