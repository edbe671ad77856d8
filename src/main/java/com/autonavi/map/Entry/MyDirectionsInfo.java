package com.autonavi.map.Entry;

import java.util.List;

/**
 * A transit plan as JS hands it to drawMyDirections: its path points and its stations, in the
 * shape the line models use (pathes[].{latitude,longitude}, stations[].{name,coordinate}).
 */
public class MyDirectionsInfo {

    private List<BusLineBaseInfo.PathesBean> pathes;
    private List<StationsBean> stations;

    public List<BusLineBaseInfo.PathesBean> getPathes() {
        return pathes;
    }

    public List<StationsBean> getStations() {
        return stations;
    }

    public static class StationsBean extends BusLineBaseInfo.StationsBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
