/*
 * Requests road conditions for a whole bus line from a set of line segments and parses the
 * returned segment list. The constructor joins the segment strings into one "LineSeg" parameter
 * and fixes format, req_cli and the GET method. dealBusinessData replaces the segment list when a
 * reply with code 1 carries a "segList" array.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.realtimebus.road_update.Segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交路况更新接口
 * <p>
 * 功能描述：给定公交线上的路段列表，返回整条公交线路上的路况。
 */
public class ReqRealtimeBusRoadUpdate extends BaseRequest {

    /**
     * 接口请求类型
     **/
    public static final String TYPE = "ReqRealtimeBusRoadUpdate";
    /**
     * 综合简化后的URL
     **/
    private final static String URL = RESTUrlConfig.BASE_URL_V3 + "ws/roadupdate?";

    /**
     * Starts as an empty list, so getSegmentList gives an empty list rather than null before a
     * successful reply.
     */
    private List<Segment> mSegmentList = new ArrayList<>();


    public ReqRealtimeBusRoadUpdate(String userKey, String... segmentStr) {

        setUserKey(userKey);

        addParams("key", getUserKey());//高德定制化接口，必带
        // Segments are combined by Util.join with ";" as the separator into one LineSeg value;
        // with a null or empty array no LineSeg parameter is sent at all.
        if (segmentStr != null && segmentStr.length>0) {
            //线路id，两个点构成的多组坐标串，对应某路公交的一段路线。
            String lineSegs = Util.join(";", Arrays.asList(segmentStr));
            addParams("LineSeg", lineSegs);
        }
        addParams("format", "json");
        addParams("req_cli", 0);//高德定制化接口，必带,定义为0

        setMethod("GET");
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

            // A missing or non-numeric code reads as -1 and counts as failure.
            int status = responseJSON.optInt("code", -1);
            setIsBusinessSuccess(status == 1);
            setMsg(responseJSON.optString("message"));

            if (isBusinessSuccess()) {
                JSONArray segList = responseJSON.optJSONArray("segList");
                if (segList!=null) {
                    // Replaces the initial empty list with whatever Segment.parseArray returns; a
                    // reply without segList keeps the previous list.
                    setSegmentList(Segment.parseArray(segList));
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public List<Segment> getSegmentList() {return mSegmentList;}
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setSegmentList(List<Segment> segmentList) {this.mSegmentList = segmentList;}
}
