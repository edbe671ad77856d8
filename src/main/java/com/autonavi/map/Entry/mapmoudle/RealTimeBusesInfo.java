package com.autonavi.map.Entry.mapmoudle;

import com.autonavi.map.Entry.BusLineBaseInfo;

import java.util.List;

/**
 * The real-time buses of a line as JS hands them to drawRealTimeBuses: one track (list of points)
 * per bus, with the line name and the real-time texts.
 */
public class RealTimeBusesInfo {

    private List<List<TracksBean>> tracks;
    private String name;
    private String realtimeInfo;
    private String realtimetip;

    public List<List<TracksBean>> getTracks() {
        return tracks;
    }

    public String getName() {
        return name;
    }

    public String getRealtimeInfo() {
        return realtimeInfo;
    }

    public String getRealtimetip() {
        return realtimetip;
    }

    public static class TracksBean extends BusLineBaseInfo.PathesBean {
    }
}
