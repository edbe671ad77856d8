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

        public static class StationBean {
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
    }
}
