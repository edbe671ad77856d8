// Stand-in for the map SDK's Polyline (the real map SDK can't be had here): a line on the stand-in
// map, made by AMap.addPolyline from its options. The map draws no lines; it keeps them.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polyline {
    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    /** The options the line was made from (its textures, joins, caps, ...). */
    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        map.removePolyline(this);
    }
}
