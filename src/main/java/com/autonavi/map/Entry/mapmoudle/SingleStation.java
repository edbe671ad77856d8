/*
 * Plain data for one station: its latitude and longitude, a selected flag kept as an int, its name
 * and its id. AroundStationListInfo reuses it for every station it lists.
 */
package com.autonavi.map.Entry.mapmoudle;

/**
 * One station as JS hands it to drawSingleStation.
 */
public class SingleStation {

    private double latitude;
    private double longitude;
    private int selected;
    private String name;
    private String id;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
