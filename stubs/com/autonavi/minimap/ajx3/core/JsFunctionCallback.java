// Stand-in for the JavaScript page engine: a JavaScript function handed to a native module
// method; calling it passes the arguments back to the page.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    void callback(Object... args);
}
