// Stand-in for the map SDK's CameraUpdateFactory (the real map SDK can't be had here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, Float.NaN);
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(null, Float.NaN, bearing);
    }

    /**
     * Fits the bounds into the view less the paddings (pixels): their centre goes to the middle of
     * that area, at the largest zoom that shows them whole.
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        return new CameraUpdate(null, Float.NaN, Float.NaN, bounds, paddingLeft, paddingRight, paddingTop,
                paddingBottom);
    }
}
