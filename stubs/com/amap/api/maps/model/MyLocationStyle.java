// Stand-in for the map SDK's MyLocationStyle (the real map SDK can't be had here): how the
// my-location dot looks: its icon is kept; the colours, width and type are taken and dropped.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Follows the device without moving the map centre; the dot turns with the device. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
