/*
 * Holds a line's road-condition reply as plain data. getCode gives the reply code and getData
 * gives the segments. Each segment pairs a list of ETA points with link entries, and each link
 * entry gives a start index, an end index and a status value for its stretch.
 */
package com.autonavi.map.Entry.mapmoudle;

import com.autonavi.map.Entry.BusLineBaseInfo;

import java.util.List;

/**
 * The road-condition reply of a line ({code, data:[segment]}): per segment its ETA coordinates
 * and the links' index ranges with their traffic status.
 */
public class BusLineRealTimeInfo {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<EtaCoordsBean> etaCoords;
        private List<LineLinksBean> lineLinks;

        public List<EtaCoordsBean> getEtaCoords() {
            return etaCoords;
        }

        public List<LineLinksBean> getLineLinks() {
            return lineLinks;
        }

        /**
         * Adds no fields of its own: each ETA point carries only the latitude and longitude it
         * inherits from CoordinateBean.
         */
        public static class EtaCoordsBean extends BusLineBaseInfo.PathesBean {
        }

        public static class LineLinksBean {
            private int startIdX;
            private int endIdX;
            private int statusValue;

            public int getStartIdX() {
                return startIdX;
            }

            public int getEndIdX() {
                return endIdX;
            }

            public int getStatusValue() {
                return statusValue;
            }
        }
    }
}
