/*
 * Builds a request to the newbus endpoint that looks up bus lines by a line id, then parses the
 * JSON reply into Busline objects. The constructor stores the key and id and registers them as the
 * "key" and "id" parameters. dealBusinessData later receives the response body, sets the success
 * flag and message, and fills the list that getBuslines returns.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.realtimebus.Busline;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交线路搜索
 * <p>
 * 功能描述：根据线路id查询公交线路列表
 */
public class ReqRealtimeBusLineSearch extends BaseRequest {

    /** 接口请求类型 **/
    public static final String TYPE = "ReqRealtimeBusLineSearch";
    /** 综合简化后的URL **/
    private final static String URL = RESTUrlConfig.BASE_URL_AISLE + "mapapi/poi/newbus?";

    private String mLineId;
    /**
     * Stays null until a reply with code 1 carries a busline_list array.
     */
    private List<Busline> mBuslines;

    /**
     * @param userKey      Webservice Type的Key
     * @param lineId 要查询公交线路的id
     */
    public ReqRealtimeBusLineSearch(String userKey,
                                    String lineId) {

        setUserKey(userKey);
        setLineId(lineId);

        // Reads back through the getters, so setUserKey and setLineId must run first.
        addParams("key", getUserKey());
        addParams("id", getLineId());
    }

    private void setBuslines(List<Busline> buslines) {
        this.mBuslines = buslines;
    }

    private void setLineId(String lineId) {
        this.mLineId = lineId;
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

            // A missing or non-numeric code falls back to -1, so only an explicit 1 counts as
            // success.
            int status = responseJSON.optInt("code", -1);
            setIsBusinessSuccess(status == 1);
            setMsg(responseJSON.optString("message"));

            if (isBusinessSuccess()) {
                JSONArray lines = responseJSON.optJSONArray("busline_list");

                if (lines != null) {
                    List<Busline> buslines = Busline.parserArray(lines);
                    setBuslines(buslines);
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object ends here, with the exception stored and success
            // cleared.
            setException(e);
            setIsBusinessSuccess(false);
        }
    }


    public List<Busline> getBuslines() {return mBuslines;}
    public String getLineId() {
        return mLineId;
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
