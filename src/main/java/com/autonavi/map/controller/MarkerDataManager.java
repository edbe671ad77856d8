/*
 * Keeps the markers and entries of the stations currently drawn, so they can be found, hidden or
 * removed together. Icon markers and their labels sit in two lists that setStationMarker fills in
 * pairs. Station entries are keyed by station id, and single references hold the checked entry and
 * the two nearest-label markers. The getters hand out the live collections, so changes made
 * through them affect this manager.
 */
package com.autonavi.map.controller;

import com.amap.api.maps.model.Marker;
import com.autonavi.map.Entry.StationMarkerEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkerDataManager {
    private List<Marker> mStationImgMakerList = new ArrayList();

    private List<Marker> mStationLabelList = new ArrayList();

    private Marker nearestLabelMarker;

    private Marker checkNearestLabelMarker;


    private HashMap<String, StationMarkerEntry> stationMarkerEntryList = new HashMap<>();
    private StationMarkerEntry checkedStationMarkerEntry = null;

    /**
     * Adds the icon and its label at the same position in their lists. The two lists stay parallel
     * only as long as pairs are also removed together.
     */
    public void setStationMarker(Marker stationMarker, Marker stationLabel) {
        mStationImgMakerList.add(stationMarker);
        mStationLabelList.add(stationLabel);
    }

    /**
     * List.remove(Object) drops only the first equal occurrence of each marker, and a marker that
     * is not present is ignored.
     */
    public void removeStationMarker(Marker stationMarker, Marker stationLabel) {
        mStationImgMakerList.remove(stationMarker);
        mStationLabelList.remove(stationLabel);
    }

    public void remvoeAllStationMarker() {
        mStationLabelList.clear();
        mStationImgMakerList.clear();
    }

    /**
     * Shows or hides every stored icon and label, calling setVisible only on markers whose state
     * differs from the target.
     */
    public void setStationMarkerInVisible(boolean invisible) {

        for (Marker stationMarker : mStationImgMakerList) {

            if (invisible && stationMarker.isVisible()) {
                stationMarker.setVisible(false);
            } else {
                if (!invisible && !stationMarker.isVisible()) {
                    stationMarker.setVisible(true);

                }
            }


        }


        for (Marker stationLabel : mStationLabelList) {
            if (invisible && stationLabel.isVisible()) {
                stationLabel.setVisible(false);
            } else {
                if (!invisible && !stationLabel.isVisible()) {
                    stationLabel.setVisible(true);

                }
            }


        }
    }

    public List<Marker> getStationImgMakerList() {
        return mStationImgMakerList;
    }

    public List<Marker> getStationLabelList() {
        return mStationLabelList;
    }

    /**
     * A second entry for the same station id replaces the first.
     */
    public void setStationMarkerEntry(StationMarkerEntry stationMarkerEntry, String stationId) {
        this.stationMarkerEntryList.put(stationId, stationMarkerEntry);
    }

    public void removeStationMarkerEntry(String stationId) {
        this.stationMarkerEntryList.remove(stationId);
    }

    public void removeAllStationMarkerEntry() {
        this.stationMarkerEntryList.clear();

    }

    /**
     * Returns null when no entry is stored under that id.
     */
    public StationMarkerEntry getStationMarkerEntry(String key) {
        return this.stationMarkerEntryList.get(key);
    }

    public HashMap<String, StationMarkerEntry> getStationMarkerEntryList() {
        return stationMarkerEntryList;
    }


    public StationMarkerEntry getCheckedStationMarkerEntry() {
        return checkedStationMarkerEntry;
    }

    public void setCheckedStationMarkerEntry(StationMarkerEntry checkedStationMarkerEntry) {
        this.checkedStationMarkerEntry = checkedStationMarkerEntry;
    }

    public Marker getNearestLabelMarker() {
        return nearestLabelMarker;
    }

    public void setNearestLabelMarker(Marker nearestLabelMarker) {
        this.nearestLabelMarker = nearestLabelMarker;
    }


    public Marker getCheckNearestLabelMarker() {
        return checkNearestLabelMarker;
    }

    public void setCheckNearestLabelMarker(Marker checkNearestLabelMarker) {
        this.checkNearestLabelMarker = checkNearestLabelMarker;
    }



}
