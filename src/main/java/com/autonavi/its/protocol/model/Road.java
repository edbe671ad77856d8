/*
 * Reads one road entry from a reverse-geocoding reply into a Road, taking name, distance and
 * direction from the object and splitting location into longitude and latitude on the inherited
 * Coordinate fields.
 */
package com.autonavi.its.protocol.model;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Road extends Coordinate {
    @SerializedName("name")
    private String mName;//名称
    @SerializedName("distance")
    private double mDistance;//距离
    @SerializedName("direction")
    private String mDirection;//方位

    public Road() {
        super();
    }

    public static Road parser(JSONObject data) {
        Road road = new Road();
        road.setName(data.optString("name"));
        // Without a fallback, optDouble gives NaN for a missing or non-numeric distance, unlike
        // the -1 used by AOI and StreetNumber.
        road.setDistance(data.optDouble("distance"));
        road.setDirection(data.optString("direction"));
        String loc = data.optString("location");
        // location is "longitude,latitude", for example "116.4,39.9" gives longitude 116.4; when
        // it is absent the coordinates are not set here.
        if (!Util.isEmpty(loc)) {
            String[] coord = loc.split(",");
            road.setLongitude(Double.parseDouble(coord[0]));
            road.setLatitude(Double.parseDouble(coord[1]));
        }
        return road;
    }

    private void setDirection(String direction) {
        this.mDirection = direction;
    }

    private void setDistance(double distance) {
        this.mDistance = distance;
    }

    private void setName(String name) {
        this.mName = name;
    }

    public String getDirection() {
        return mDirection;
    }

    public double getDistance() {
        return mDistance;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("\n[Road :");
        sBuffer.append("\n   name: " + getName());
        sBuffer.append("\n   distance:" + getDistance());
        sBuffer.append("\n   direction:" + getDirection());
        sBuffer.append("\n   longitude:" + getLongitude());
        sBuffer.append("\n   latitude:" + getLatitude());
        sBuffer.append("\n]");
        return sBuffer.toString();
    }
}
