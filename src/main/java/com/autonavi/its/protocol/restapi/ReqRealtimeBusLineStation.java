/*
 * Queries real-time buses for given lines and stations, optionally near a position, and keeps both
 * the full bus list and the nearest buses from the reply. The constructor first stores its
 * arguments in fields and then turns them into request parameters, skipping adcode, position and
 * count when they are empty or out of range. dealBusinessData parses the "buses" array with
 * Bus.parserArray and derives the nearest set from it with Bus.getNearestBuses, so both lists are
 * filled in the same step.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.Coordinate;
import com.autonavi.its.protocol.model.realtimebus.linestation.Bus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：实时公交列表、站点行内实时公交、多班次实时公交搜索接口
 * 功能说明：利用API输入指定的线路ID、站点ID等参数及定位坐标，搜索查询实时的在线公交车辆，并得出最近的实时公交。
 */
public class ReqRealtimeBusLineStation extends BaseRequest {

    /**
     * 接口请求类型
     **/
    public static final String TYPE = "ReqRealtimeBusLineStation";
    /**
     * 综合简化后的URL
     **/
    private final static String URL = RESTUrlConfig.BASE_URL_AISLE + "mapapi/realtimebus/linestation/?";

    private String mLines;
    private String mStations;
    private Coordinate mCoordinate;
    private String mAdcode;
    /**
     * The default of 2 is kept when the constructor gets a count of zero or less.
     */
    private int mCount = 2;
    private boolean mNeedNotDepart = false;
    private boolean mNeedBusTrack = false;
    private boolean mNeedBusStatus = false;
    /**
     * Both lists stay null until a reply with code 1 holds a "buses" array.
     */
    private List<Bus> mNearestBuses = null;
    private List<Bus> mBuses = null;


    public ReqRealtimeBusLineStation(String userKey, String lines, String stations, String adcode, double longitude, double latitude,
                                     int count, boolean needNotDepart, boolean needBusTrack, boolean needBusStatus) {

        setUserKey(userKey);
        setLines(lines);
        setStations(stations);
        setAdcode(adcode);
        // A position is only kept when both values are positive; a zero or negative longitude or
        // latitude leaves no coordinate and no "xy" parameter.
        if (longitude > 0 && latitude > 0) {
            setCoordinate(new Coordinate(longitude, latitude));
        }
        // Example: count 0 keeps the default 2, which is later sent; count 15 is stored but fails
        // the 1 to 10 check below, so no "count" parameter goes out.
        if (count > 0) {
            setCount(count);
        }
        setNeedNotDepart(needNotDepart);
        setNeedBusTrack(needBusTrack);
        setNeedBusStatus(needBusStatus);

        addParams("key", getUserKey());
        addParams("lines", getLines());
        addParams("stations", getStations());
        // Adcode is optional and only sent when Util.isEmpty returns false for it.
        if (!Util.isEmpty(getAdcode())) {
            addParams("adcode", getAdcode());
        }

        if (getCoordinate() != null) {
            addParams("xy", getCoordinate().getProtocolString());
        }

        if (getCount() >= 1 && getCount() <= 10) {
            addParams("count", getCount());
        }

        // need_not_depart is sent as the text true or false, while the two flags after it are sent
        // as 1 or 0.
        addParams("need_not_depart", isNeedNotDepart() ? "true" : "false");
        addParams("need_bus_track", isNeedBusTrack() ? 1 : 0);
        addParams("need_bus_status", isNeedBusStatus() ? 1 : 0);
    }

    public void setAdcode(String adcode) {
        this.mAdcode = adcode;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.mCoordinate = coordinate;
    }

    private void setCount(int count) {
        this.mCount = count;
    }

    public void setLines(String lines) {
        this.mLines = lines;
    }

    private void setNearestBuses(List<Bus> nearestBuses) {
        this.mNearestBuses = nearestBuses;
    }

    public void setNeedBusStatus(boolean needBusStatus) {
        this.mNeedBusStatus = needBusStatus;
    }

    public void setNeedBusTrack(boolean needBusTrack) {
        this.mNeedBusTrack = needBusTrack;
    }

    public void setNeedNotDepart(boolean needNotDepart) {
        this.mNeedNotDepart = needNotDepart;
    }

    public void setStations(String stations) {
        this.mStations = stations;
    }

    @Override
    public void dealBusinessData(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }

        try {
            JSONObject responseJSON = new JSONObject(responseContent);

            // A missing or non-numeric code reads as -1 and fails.
            int status = responseJSON.optInt("code", -1);
            setIsBusinessSuccess(status == 1);
            setMsg(responseJSON.optString("message"));

            if (isBusinessSuccess()) {
                JSONArray busesJSON = responseJSON.optJSONArray("buses");
                if (busesJSON != null) {

                    mBuses = Bus.parserArray(busesJSON);

                    // The nearest buses are derived from the freshly parsed list, so mBuses must
                    // be assigned first.
                    setNearestBuses(Bus.getNearestBuses(mBuses));
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public String getAdcode() {
        return mAdcode;
    }

    public List<Bus> getBuses() {
        return mBuses;
    }

    public Coordinate getCoordinate() {
        return mCoordinate;
    }

    public int getCount() {
        return mCount;
    }

    public String getLines() {
        return mLines;
    }

    public List<Bus> getNearestBuses() {
        return mNearestBuses;
    }

    public String getStations() {
        return mStations;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public boolean isNeedBusStatus() {
        return mNeedBusStatus;
    }

    public boolean isNeedBusTrack() {
        return mNeedBusTrack;
    }

    public boolean isNeedNotDepart() {
        return mNeedNotDepart;
    }
}
