package com.autonavi.map.Entry.mapmoudle;

import java.util.List;

/**
 * The stations around a point as JS hands them to drawAroundStations:
 * stations[].station[].{latitude,longitude,selected,name,id}.
 */
public class AroundStationListInfo {

    private List<StationsBean> stations;

    public List<StationsBean> getStations() {
        return stations;
    }

    public static class StationsBean {
        private List<StationBean> station;

        public List<StationBean> getStation() {
            return station;
        }

        public static class StationBean extends SingleStation {
        }
    }
}
