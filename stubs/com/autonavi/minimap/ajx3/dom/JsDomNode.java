// Stand-in for the JavaScript page engine: a DOM node as the engine hands it to native code
// (its id, children, attributes and styles).
package com.autonavi.minimap.ajx3.dom;

import java.util.HashMap;
import java.util.Map;

public class JsDomNode {
    final long id;
    final JsDomNode[] children;
    final Map<String, Object> attributes = new HashMap<>();
    final Map<Integer, Object> styles = new HashMap<>();

    public JsDomNode(long id, JsDomNode... children) {
        this.id = id;
        this.children = children;
    }

    public AjxDomNode createAjxNode() {
        return new AjxDomNode(this);
    }
}
