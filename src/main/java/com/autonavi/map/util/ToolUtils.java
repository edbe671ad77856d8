package com.autonavi.map.util;

/**
 * Geometry helpers for drawing on the map.
 */
public class ToolUtils {

    /**
     * The bearing from a to b in degrees, clockwise from north, in [0, 360).
     */
    public static double getAngle(MyLatLng a, MyLatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static class MyLatLng {
        final double longitude;
        final double latitude;

        public MyLatLng(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
