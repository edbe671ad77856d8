/*
 * Searches bus lines near a longitude and latitude and parses the reply into a single NearbyLines
 * object. The constructor stores the coordinates and sends them as "lon" and "lat", together with
 * the key and a fixed appfrom value of "amap". dealBusinessData treats code 1 as success and
 * passes the "data" object to NearbyLines.parser; otherwise getNearbyLines keeps returning null.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.realtimebus.NearbyLines;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交线路-附近车站接口
 * <p>
 * 功能描述：利用API输入指定的lat、lon等参数，搜索查询附近所经过的公交线路。
 */
public class ReqRealtimeNearbyLines extends BaseRequest {

    /**
     * 接口请求类型
     **/
    public static final String TYPE = "ReqRealtimeNearbyLines";
    /**
     * 综合简化后的URL
     **/
    private final static String URL = RESTUrlConfig.BASE_URL_AISLE + "mapapi/realtimebus/search/nearby_lines?";

    private double mLongitude;
    private double mLatitude;
    /**
     * Null until a reply with code 1 that contains a data object.
     */
    private NearbyLines mNearbyLines;


    /**
     * The coordinates are not checked here; any double values, including zero, are sent as given.
     */
    public ReqRealtimeNearbyLines(String userKey, double longitude, double latitude) {

        setUserKey(userKey);
        setLongitude(longitude);
        setLatitude(latitude);

        addParams("key", getUserKey());
        addParams("lon", getLongitude());
        addParams("lat", getLatitude());
        addParams("appfrom", "amap");
    }

    private void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    private void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    private void setNearbyLines(NearbyLines lines) {
        this.mNearbyLines = lines;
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

            // A missing code reads as -1, so it counts as failure.
            int status = responseJSON.optInt("code", -1);
            setIsBusinessSuccess(status == 1);
            setMsg(responseJSON.optString("message"));

            if (isBusinessSuccess()) {
                JSONObject data = responseJSON.optJSONObject("data");
                if (data != null) {
                    // Only the data object is handed to the parser; no top-level fields besides
                    // code and message are read.
                    setNearbyLines(NearbyLines.parser(data));
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }


    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public NearbyLines getNearbyLines() {return mNearbyLines;}
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getUrl() {
        return URL;
    }

}
