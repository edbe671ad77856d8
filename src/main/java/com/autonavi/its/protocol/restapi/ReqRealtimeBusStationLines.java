/*
 * Looks up the bus lines that pass a given station id and parses them into Line objects. The
 * constructor stores the key and station id and sends them as "key" and "station_id".
 * dealBusinessData checks that the reply code is 1, then reads the "lines" array from the nested
 * "data" object.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.realtimebus.search_line.Line;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 途经指定站点的公交线路
 * <p>
 * 功能描述：查询经过指定站点的公交信息。
 */
public class ReqRealtimeBusStationLines extends BaseRequest {

    /**
     * 接口请求类型
     **/
    public static final String TYPE = "ReqRealtimeBusStationLines";
    /**
     * 综合简化后的URL
     **/
    private final static String URL = RESTUrlConfig.BASE_URL_AISLE + "mapapi/realtimebus/search/lines?";

    /**
     * mLines stays null until a response with code 1 and a data object arrives.
     */
    private String mStationId;
    private List<Line> mLines;

    /**
     * @param userKey      webservice的key
     * @param stationId 入参：公交站点ID，由公交搜索接口、实时公交列表接口等接口查询获取。
     */
    public ReqRealtimeBusStationLines(String userKey, String stationId) {
        setUserKey(userKey);
        setStationId(stationId);
        // The getters are read after the setters, so the parameter values match the stored fields.
        addParams("key", getUserKey());
        addParams("station_id", getStationId());
    }

    private void setStationId(String stationId) {
        this.mStationId = stationId;
    }

    private void setLines(List<Line> lines) {
        this.mLines = lines;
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

            // The default of -1 makes a missing or non-numeric code a failure.
            int status = responseJSON.optInt("code", -1);
            setIsBusinessSuccess(status == 1);
            setMsg(responseJSON.optString("message"));

            if (isBusinessSuccess()) {
                // The lines sit one level down under "data"; without a data object mLines is left
                // as it was.
                JSONObject data = responseJSON.optJSONObject("data");
                if (data != null) {
                    JSONArray lines = data.optJSONArray("lines");
                    setLines(Line.parserArray(lines));
                }
            }
        } catch (JSONException e) {
            // A body that cannot be parsed as JSON ends here with the exception stored and success
            // cleared.
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public List<Line> getLines() {return mLines;}
    public String getStationId() {
        return mStationId;
    }
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getUrl() {
        return URL;
    }
}
