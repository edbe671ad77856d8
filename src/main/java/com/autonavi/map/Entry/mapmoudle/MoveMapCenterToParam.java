/*
 * Immutable holder of a map target as longitude, latitude and zoom; the constructor takes
 * longitude first, the reverse of LatLng, which takes latitude first.
 */
package com.autonavi.map.Entry.mapmoudle;

public class MoveMapCenterToParam {

    private double longtitude;
    private double latitude;
    private float zoom;

    public MoveMapCenterToParam(double longtitude,double latitude,float zoom){
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.zoom = zoom;
    }
    public double getLongtitude() {
        return longtitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getZoom() {
        return zoom;
    }

}
