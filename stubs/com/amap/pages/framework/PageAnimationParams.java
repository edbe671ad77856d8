// Stand-in for the page stack (com.amap.pages.framework): page transition settings. The stand-in
// shows pages without transitions.
package com.amap.pages.framework;

public class PageAnimationParams {
    public PageAnimationParams(boolean animated) {
    }
}
