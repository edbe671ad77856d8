// Stand-in for the JavaScript page engine: the base of the classes that apply a DOM node's
// attributes to its view. It keeps the attribute values of the view's node.
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.JsDomNode;

import java.util.HashMap;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;
    private final AjxDomNode mNode;
    private final HashMap<String, Object> mAttributes = new HashMap<>();

    public BaseProperty(T view, IAjxContext ajxContext) {
        mView = view;
        mAjxContext = ajxContext;
        mNode = new JsDomNode(ajxContext.getDomTree().getNodeId(view)).createAjxNode();
    }

    public void updateAttribute(String key, Object value) {
        mAttributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return mAttributes.get(key);
    }

    /** The view changed the attribute itself: its value is kept as the node's. */
    protected void notifyPropertyListener(String key, Object value) {
        mAttributes.put(key, value);
    }

    public AjxDomNode getNode() {
        return mNode;
    }
}
