package com.autonavi.map.Entry;

import java.util.List;

/**
 * A bus line as JS hands it to drawBusLine: the Gson form of a line with its stations, path
 * points and colour ("RRGGBB").
 */
public class BusLineBaseInfo {

    private List<StationsBean> stations;
    private List<PathesBean> pathes;
    private String color;

    public List<StationsBean> getStations() {
        return stations;
    }

    public List<PathesBean> getPathes() {
        return pathes;
    }

    public String getColor() {
        return color;
    }

    public static class StationsBean {
        private CoordinateBean coordinate;

        public CoordinateBean getCoordinate() {
            return coordinate;
        }

        public static class CoordinateBean {
            private double latitude;
            private double longitude;

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }

    public static class PathesBean extends StationsBean.CoordinateBean {
    }
}
