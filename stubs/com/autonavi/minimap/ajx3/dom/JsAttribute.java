// Stand-in for the JavaScript page engine: one attribute change sent from JS.
package com.autonavi.minimap.ajx3.dom;

public class JsAttribute {
    final String key;
    final Object value;

    public JsAttribute(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
