/*
 * Extends Coordinate with a name, distance and direction for a road crossing, filled from JSON in
 * one of two layouts. parser reads name, distance, direction, longitude and latitude from separate
 * keys. parserRest joins first_name and second_name into the name and reads the position from a
 * single comma-separated location string.
 */
package com.autonavi.its.protocol.model;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 基本功能描述：路口坐标类 <br>
 */

public class Cross extends Coordinate {

    @SerializedName("direction")
    private String mDirection;
    @SerializedName("distance")
    private double mDistance;
    @SerializedName("name")
    private String mName;

    /**
     * infoJson must not be null; both factories read it without a check.
     */
    public static Cross parser(JSONObject infoJson) {
        Cross crossObj = new Cross();
        crossObj.setName(infoJson.optString("name"));
        // optDouble gives NaN for a missing or non-numeric key, so absent distance or coordinates
        // become NaN rather than 0.
        crossObj.setDistance(infoJson.optDouble("distance"));
        crossObj.setDirection(infoJson.optString("direction"));
        crossObj.setLongitude(infoJson.optDouble("longitude"));
        crossObj.setLatitude(infoJson.optDouble("latitude"));
        return crossObj;
    }

    public static Cross parserRest(JSONObject infoJson) {
        Cross crossObj = new Cross();
        // A missing name part becomes an empty string, so when both are absent the name is a
        // single space.
        crossObj.setName(infoJson.optString("first_name") + " "
                + infoJson.optString("second_name"));
        crossObj.setDistance(infoJson.optDouble("distance"));
        crossObj.setDirection(infoJson.optString("direction"));
        String loc = infoJson.optString("location");
        // location must hold a longitude and latitude separated by a comma; when Util.isEmpty
        // rejects it, both coordinates keep their default 0.0.
        if (!Util.isEmpty(loc)) {
            String[] arrLoc = loc.split(",");
            crossObj.setLongitude(Double.parseDouble(arrLoc[0]));
            crossObj.setLatitude(Double.parseDouble(arrLoc[1]));
        }
        return crossObj;
    }

    /**
     * The setters are private, so from outside only the two factories and Gson deserialization
     * fill these fields.
     */
    private void setDirection(String direction) {
        mDirection = direction;
    }

    private void setDistance(double distance) {
        mDistance = distance;
    }

    private void setName(String name) {
        mName = name;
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
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n").append(" [Cross :");
        buffer.append("\n").append("  name: " + getName());
        buffer.append("\n").append("  distance:" + getDistance());
        buffer.append("\n").append("  direction:" + getDirection());
        buffer.append("\n").append("  longitude:" + getLongitude());
        buffer.append("\n").append("  latitude:" + getLatitude());
        buffer.append("\n").append("  ]");
        return buffer.toString();
    }
}
