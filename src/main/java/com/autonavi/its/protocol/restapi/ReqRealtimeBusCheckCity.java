/*
 * Sends one or more '|'-separated adcodes to the realtime bus checkcity endpoint and keeps the
 * parsed SupportCheckedCity list from the reply. The constructor adds only the key and the adcode
 * string. dealBusinessData replaces the list from the city array when the reply succeeds.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.realtimebus.check_city.SupportCheckedCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 实时公交检查城市请求类
 *
 */
public class ReqRealtimeBusCheckCity extends BaseRequest {

    /**
     * 请求类型
     */
    public static final String TYPE = "ReqRealtimeBusCheckCity";

    /**
     * 请求地址
     */
    private static final String URL = RESTUrlConfig.BASE_URL_REALTIME + "realtimebus/checkcity?";

    /**
     * 多个城市代码使用"|"分隔
     */
    private String mAdcodes;

    /**
     * SupportCheckedCity的list
     *
     * @see com.autonavi.its.protocol.model.realtimebus.check_city.SupportCheckedCity
     */
    private List<SupportCheckedCity> mSupportCheckedCities = new ArrayList<SupportCheckedCity>();

    /**
     * 构造函数<br/>
     *
     * @param adcodes 想要查询的adcode，用“|”分割
     * @param key     开发者key
     */
    public ReqRealtimeBusCheckCity(String key, String adcodes) {
        setUserKey(key);
        setAdcodes(adcodes);

        // 必备参数
        addParams("key", getUserKey());
        // The adcode string is sent unchanged, so several codes must already be joined with '|'.
        // Null or empty values are not filtered out here.
        addParams("adcode", getAdcodes());
    }

    /**
     * 获取当前请求对应的URL
     */
    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * 获取当前请求类别
     */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * 处理具体业务数据
     */
    @Override
    public void dealBusinessData(String responseStr) {
        // Parses the responseStr argument; null or empty is a failure.
        if (TextUtils.isEmpty(responseStr)) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            // A missing code is -1 and only 1 is success; the code is not stored with setCode.
            int code = responseJson.optInt("code", -1);
            setIsBusinessSuccess(code == 1);
            setMsg(responseJson.optString("message"));
            if (isBusinessSuccess()) {
                JSONArray cityJsonArr = responseJson.optJSONArray("city");
                // On success the initial empty list is replaced by whatever
                // SupportCheckedCity.parserArray returns; on failure it keeps its previous value.
                setSupportCheckedCities(SupportCheckedCity.parserArray(cityJsonArr));
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public String getAdcodes() {
        return mAdcodes;
    }

    private void setAdcodes(String adcodes) {
        this.mAdcodes = adcodes;
    }

    public List<SupportCheckedCity> getSupportCheckedCities() {
        return mSupportCheckedCities;
    }

    private void setSupportCheckedCities(List<SupportCheckedCity> supportCheckedCities) {
        this.mSupportCheckedCities = supportCheckedCities;
    }

}
