// Stand-in for the JavaScript page engine: the native side of a DOM node. It shares the
// attributes and styles of the JsDomNode it wraps.
package com.autonavi.minimap.ajx3.dom;

import java.util.ArrayList;
import java.util.List;

public class AjxDomNode {
    /** Style key of the height (in standard units) that the engine's layout gives a node. */
    public static final int STYLE_HEIGHT = 1056964610;

    private final JsDomNode mNode;
    private List<AjxDomNode> mChildren;
    private boolean mTemplate;
    private boolean mHeaderOrFooter;

    public AjxDomNode(JsDomNode node) {
        mNode = node;
    }

    public long getId() {
        return mNode.id;
    }

    public Object getData() {
        return mNode;
    }

    public List<AjxDomNode> getChildren() {
        if (mChildren == null && mNode.children.length > 0) {
            mChildren = new ArrayList<>();
            for (JsDomNode child : mNode.children) {
                mChildren.add(child.createAjxNode());
            }
        }
        return mChildren;
    }

    public void setAttribute(JsAttribute attribute, boolean notify) {
        mNode.attributes.put(attribute.key, attribute.value);
    }

    public void setAttribute(String key, Object value) {
        mNode.attributes.put(key, value);
    }

    public void setStyle(JsDomProperty style, boolean notify) {
        mNode.styles.put(style.key, style.value);
    }

    public int getStyleIntValue(int key, int defaultValue, int state) {
        Object value = mNode.styles.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public float getHeight() {
        Object value = mNode.styles.get(STYLE_HEIGHT);
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    public void setIsTemplate() {
        mTemplate = true;
    }

    public void setIsHeaderOrFooter() {
        mHeaderOrFooter = true;
    }
}
