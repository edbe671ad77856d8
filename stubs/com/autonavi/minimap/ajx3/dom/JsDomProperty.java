// Stand-in for the JavaScript page engine: one style change sent from JS.
package com.autonavi.minimap.ajx3.dom;

public class JsDomProperty {
    final int key;
    final Object value;

    public JsDomProperty(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
