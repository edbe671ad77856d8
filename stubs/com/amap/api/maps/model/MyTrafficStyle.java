// Stand-in for the map SDK's MyTrafficStyle (the real map SDK can't be had here): the colours of the
// traffic layer. The stand-in map draws no traffic layer, so they are accepted and not kept.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    public void setSeriousCongestedColor(int color) {
    }

    public void setCongestedColor(int color) {
    }

    public void setSlowColor(int color) {
    }

    public void setSmoothColor(int color) {
    }
}
