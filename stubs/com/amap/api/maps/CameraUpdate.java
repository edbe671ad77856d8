// Stand-in for the map SDK's CameraUpdate (the real map SDK can't be had here): a camera change that
// AMap.moveCamera applies. Made by CameraUpdateFactory; a null or NaN part keeps the camera's own.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float bearing;
    final LatLngBounds bounds;
    final int paddingLeft, paddingRight, paddingTop, paddingBottom;

    CameraUpdate(LatLng target, float zoom, float bearing) {
        this(target, zoom, bearing, null, 0, 0, 0, 0);
    }

    CameraUpdate(LatLng target, float zoom, float bearing, LatLngBounds bounds,
                 int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.bounds = bounds;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
