/*
 * Builds an enriched list of nearby bus lines through two chained asynchronous requests. The first
 * asks for lines near a coordinate. It copies the station summary into a NearbyLineExpend and each
 * line into a LineExpand, then joins all line and station ids into comma lists for a line-station
 * request. When that second request succeeds, matching buses fill each LineExpand's realtime
 * fields, and the result goes to UpdateData.onSuccess. A failure or network error at either stage
 * goes to onFail or onNetError with that request's response data. The Gson names on the nested
 * classes set their JSON keys.
 */
package com.autonavi.minimap.ajx.module;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.ReqCallback;
import com.autonavi.its.protocol.model.realtimebus.NearbyLines;
import com.autonavi.its.protocol.model.realtimebus.linestation.Bus;
import com.autonavi.its.protocol.model.realtimebus.linestation.Trip;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusLineStation;
import com.autonavi.its.protocol.restapi.ReqRealtimeNearbyLines;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessModule {

    /**
     * key and tag are used by both requests, and tag is set only when non-empty. adcode and
     * schedule are used only by the second request.
     */
    public void getExpandNearbyLine(final String key, double lon, double lat, final String adcode, final int schedule, final String tag, final UpdateData<Object> callback) {
        // Created once per call and captured by both callbacks, so the lines copied from the first
        // response are the same objects updated after the second.
        final List<BusinessModule.LineExpand> resultLines = new ArrayList<>();
        ReqRealtimeNearbyLines req_nearby = new ReqRealtimeNearbyLines(key, lon, lat);
        if (!TextUtils.isEmpty(tag)) {
            req_nearby.setTag(tag);
        }
        req_nearby.doRequest(new ReqCallback() {
            @Override
            public void onStart(BaseRequest request) {
            }

            @Override
            public void onSuccess(BaseRequest request) {
                NearbyLines lines = ((ReqRealtimeNearbyLines) request).getNearbyLines();

                // Copies only the station-level fields; the lines are attached later with
                // setLines, once the realtime data has been merged.
                final BusinessModule.NearbyLineExpend result = BusinessModule.NearbyLineExpend.clone(lines);
                List<NearbyLines.Line> ls = lines.getLines();
                StringBuffer lineIds = new StringBuffer();
                StringBuffer stationIds = new StringBuffer();
                // Ids are joined in list order with no trailing comma. For example, lines L1 and
                // L2 at stations S1 and S2 give "L1,L2" and "S1,S2", so the i-th line id pairs
                // with the i-th station id. An empty list yields two empty strings and the second
                // request is still sent.
                for (int i = 0; i < ls.size(); i++) {
                    lineIds.append(ls.get(i).getLineId());
                    if (i < ls.size() - 1) {
                        lineIds.append(',');
                    }
                    stationIds.append(ls.get(i).getStationId());
                    if (i < ls.size() - 1) {
                        stationIds.append(',');
                    }
                    LineExpand lineExpand = BusinessModule.LineExpand.clone(ls.get(i));
                    resultLines.add(lineExpand);
                }
                // The second request is built from the joined ids, adcode and schedule; its
                // remaining arguments are fixed.
                ReqRealtimeBusLineStation busLineStation = new ReqRealtimeBusLineStation(key, lineIds.toString(), stationIds.toString(), adcode, -1.0, -1.0, schedule, false, true, true);
                if (!TextUtils.isEmpty(tag)) {
                    busLineStation.setTag(tag);
                }
                busLineStation.doRequest(new ReqCallback() {
                    @Override
                    public void onStart(BaseRequest request) {

                    }

                    @Override
                    public void onSuccess(BaseRequest request) {
                        // The buses are merged into resultLines in place before the list is
                        // attached, so result carries the updated objects.
                        List<Bus> buses = ((ReqRealtimeBusLineStation) request).getBuses();
                        updateAttribute(resultLines, buses);
                        result.setLines(resultLines);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(BaseRequest request) {
                        callback.onFail(request.getResponseData());
                    }

                    @Override
                    public void onNetError(BaseRequest request) {
                        callback.onNetError(request.getResponseData());
                    }
                });

            }

            @Override
            public void onFail(BaseRequest request) {
                callback.onFail(request.getResponseData());
            }

            @Override
            public void onNetError(BaseRequest request) {
                callback.onNetError(request.getResponseData());
            }

            // For each line, takes the first bus whose station id and line id both match, ignoring
            // case, and copies its missTime, schedule, subStatus, subText and trips. A line with
            // no matching bus keeps missTime -1 and null in the other fields. Cost is the number
            // of lines times the number of buses.
            private void updateAttribute(List<BusinessModule.LineExpand> list, List<Bus> buses) {
                for (int i = 0; i < list.size(); i++) {
                    BusinessModule.LineExpand line = list.get(i);
                    for (int j = 0; j < buses.size(); j++) {
                        Bus bus = buses.get(j);
                        if (line.getStationId().equalsIgnoreCase(bus.getStation())
                                && line.getLineId().equalsIgnoreCase(bus.getLine())) {
                            line.setMissTime(bus.getMissTime());
                            line.setSchedule(bus.getSchedule());
                            line.setSubStatus(bus.getSubStatus());
                            line.setSubText(bus.getSubText());
                            line.setTrips(bus.getTrips());
                            break;
                        }
                    }
                }
            }


        });
    }


    /**
     * One type parameter carries both the success result and the failure payload. Here T is
     * Object: a NearbyLineExpend on success, and the request's response data otherwise.
     */
    public interface UpdateData<T> {
        void onSuccess(T t);

        void onFail(T t);

        void onNetError(T t);
    }


    /**
     * Setters are private, so values are set only through clone and, from within BusinessModule,
     * through setLines.
     */
    public static class NearbyLineExpend {
        @SerializedName("stationIds")
        private String mStationIds;

        @SerializedName("lineIds")
        private String mLineIds;

        @SerializedName("stationName")
        private String mStationName;

        @SerializedName("longitude")
        private double mLongitude;

        @SerializedName("latitude")
        private double mLatitude;

        /**
         * The raw list starts empty, so if setLines is never called, lines serialize as an empty
         * array.
         */
        @SerializedName("lines")
        private List mLines = new ArrayList();

        public NearbyLineExpend() {
            super();
        }

        public String getStationIds() {
            return mStationIds;
        }

        private void setStationIds(String stationIds) {
            this.mStationIds = stationIds;
        }

        public String getLineIds() {
            return mLineIds;
        }

        private void setLineIds(String lineIds) {
            this.mLineIds = lineIds;
        }

        public String getStationName() {
            return mStationName;
        }

        private void setStationName(String stationName) {
            this.mStationName = stationName;
        }

        public double getLongitude() {
            return mLongitude;
        }

        private void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        public double getLatitude() {
            return mLatitude;
        }

        private void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        public List getLines() {
            return mLines;
        }

        private void setLines(List lines) {
            this.mLines = lines;
        }

        /**
         * Copies the five station-level fields; mLines keeps its empty default.
         */
        public static BusinessModule.NearbyLineExpend clone(NearbyLines nearbyLines) {
            BusinessModule.NearbyLineExpend nearbyLineExpend = new BusinessModule.NearbyLineExpend();
            nearbyLineExpend.setStationIds(nearbyLines.getStationIds());
            nearbyLineExpend.setLineIds(nearbyLines.getLineIds());
            nearbyLineExpend.setStationName(nearbyLines.getStationName());
            nearbyLineExpend.setLongitude(nearbyLines.getLongitude());
            nearbyLineExpend.setLatitude(nearbyLines.getLatitude());
            return nearbyLineExpend;
        }
    }


    /**
     * Adds to NearbyLines.Line the realtime fields from the line-station response; a line that
     * never matched a bus keeps mMissTime at -1.
     */
    public static class LineExpand extends NearbyLines.Line {

        @SerializedName("subStatus")
        private String mSubStatus;

        @SerializedName("missTime")
        private int mMissTime = -1;

        @SerializedName("schedule")
        private String mSchedule;

        @SerializedName("subText")
        private String mSubText;

        @SerializedName("trips")
        private List<Trip> mTrips;

        public String getSubStatus() {
            return mSubStatus;
        }

        private void setSubStatus(String subStatus) {
            this.mSubStatus = subStatus;
        }

        public int getMissTime() {
            return mMissTime;
        }

        private void setMissTime(int missTime) {
            this.mMissTime = missTime;
        }

        public String getSchedule() {
            return mSchedule;
        }

        private void setSchedule(String schedule) {
            this.mSchedule = schedule;
        }

        public String getSubText() {
            return mSubText;
        }

        private void setSubText(String subText) {
            this.mSubText = subText;
        }

        protected void setTrips(List<Trip> trips) {
            this.mTrips = trips;
        }

        public List<Trip> getTrips() {
            return this.mTrips;
        }

        /**
         * Copies the base Line fields through inherited setters; the realtime fields keep their
         * defaults until updateAttribute fills them.
         */
        public static BusinessModule.LineExpand clone(NearbyLines.Line line) {
            BusinessModule.LineExpand lineExpand = new BusinessModule.LineExpand();
            lineExpand.setLineId(line.getLineId());
            lineExpand.setStatus(line.getStatus());
            lineExpand.setFrontName(line.getFrontName());
            lineExpand.setName(line.getName());
            lineExpand.setKeyName(line.getKeyName());
            lineExpand.setTerminalName(line.getTerminalName());
            lineExpand.setStationId(line.getStationId());
            lineExpand.setLineId(line.getLineId());
            lineExpand.setIsRealtime(line.getIsRealtime());
            lineExpand.setBuses(line.getBuses());
            lineExpand.setStartTime(line.getStartTime());
            lineExpand.setEndTime(line.getEndTime());
            lineExpand.setInterval(line.getInterval());
            return lineExpand;
        }
    }

}
