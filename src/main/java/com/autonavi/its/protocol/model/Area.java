/*
 * Turns a text list of polygons into Area objects: areas are separated by '|' and each area's
 * points are read by Coordinate.parserArray. Areas for which that parser returns null are skipped.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Area {

    @SerializedName("points")
    private List<Coordinate> mPoints;

    public Area(List<Coordinate> points) {
        setPoints(points);
    }

    private static Area parser(String protocolString) {
        List<Coordinate> coordinates = Coordinate.parserArray(protocolString);
        if (coordinates == null) {
            return null;
        }
        return new Area(coordinates);

    }

    public static List<Area> parserArray(String protocolString) {
        // Null or empty input returns null, not an empty list.
        if (TextUtils.isEmpty(protocolString)) {
            return null;
        }
        // For example, "1,2;3,4|5,6" splits into two area strings, giving areas of two points and
        // one point; String.split discards trailing empty pieces.
        String[] arr = protocolString.split("\\|");
        int count = arr.length;
        List<Area> objectArray = new ArrayList<Area>();
        Area area;
        for (int i = 0; i < count; i++) {
            area = Area.parser(arr[i]);
            if (area != null) {
                objectArray.add(area);
            }
        }
        return objectArray;
    }

    private void setPoints(List<Coordinate> points) {
        mPoints = points;
    }

    public List<Coordinate> getPoints() {
        return mPoints;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        String space = "\t\t\t\t\t\t\t\t";
        buffer.append("\n\t\t\t\t\t\t\t\t区域坐标集:[");
        // Only the first point is printed, followed by dots; the rest of the list is elided.
        if (getPoints().size() > 0) {
            buffer.append("\n     " + space + String.valueOf(getPoints().get(0)) + ".....");
        }
        buffer.append("\n" + space + "] ");

        return buffer.toString();
    }
}
