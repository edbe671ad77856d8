/*
 * Builds a typing-suggestion request to the v3 assistant/inputtips endpoint and parses the reply
 * into a list of POI tips. Each constructor funnels into the seven-argument one. That constructor
 * stores the arguments in fields, reads them back through the getters to add query parameters, and
 * skips optional ones that are empty or out of range. It also sets the SDK header. After the base
 * request sends the call, dealBusinessData reads status, info and the tips array; getTips returns
 * the parsed list, or the initial empty list if no successful reply was parsed.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.Coordinate;
import com.autonavi.its.protocol.model.POI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 输入提示请求类
 *
 */
public class ReqInputTips extends BaseRequest {

    /**
     * 请求类型
     */
    public static final String TYPE = "ReqInputTips";

    /**
     * 请求地址
     */
    private static final String URL = RESTUrlConfig.BASE_URL_V3 + "assistant/inputtips?";

    /**
     * 初始经纬度
     */
    private static final int DEFAULT_COORDINATE = -1;

    /**
     * 返回所有信息
     */
    public static final String RESULT_DATA_TYPE_ALL = "all";

    /**
     * 返回公交站信息
     */
    public static final String RESULT_DATA_TYPE_BUS = "bus";

    /**
     * 返回公交线路信息
     */
    public static final String RESULT_DATA_TYPE_BUS_LINE = "busline";

    /**
     * 返回POI信息
     */
    public static final String RESULT_DATA_TYPE_POI = "poi";

    /**
     * 输入的关键词
     */
    private String mKeyword;

    /**
     * 搜索POI的类型
     * <p>
     * 如需指定多个分类，分类间可用'|'分割
     */
    private String mPOIType;

    /**
     * POI搜索所在经度
     */
    private double mLongitude = DEFAULT_COORDINATE;

    /**
     * POI搜索所在纬度
     */
    private double mLatitude = DEFAULT_COORDINATE;

    /**
     * 限定城市
     */
    private String mCity;

    /**
     * 返回结果控制
     */
    private String[] mResultDataTypes;

    /**
     * 提示列表
     */
    private List<POI> mTips = new ArrayList<POI>();

    /**
     * 构造函数
     *
     * @param userKey 开发者key
     * @param keyword 关键字
     */
    public ReqInputTips(String userKey, String keyword) throws IllegalArgumentException {
        // Passing -1 for both coordinates marks them as absent, so the range check is skipped and
        // no location is sent. The empty POI type is left out, and the empty varargs array means
        // no datatype parameter is added.
        this(userKey, keyword, DEFAULT_COORDINATE, DEFAULT_COORDINATE, "", "");
    }

    /**
     * 构造函数
     *
     * @param userKey   开发者key
     * @param keyword   关键字
     * @param longitude 经度
     *                  <p>is_must 可选
     * @param latitude  纬度
     *                  <p>is_must 可选
     * @param city      城市
     *                  <p>is_must 可选
     */
    public ReqInputTips(String userKey, String keyword, double longitude, double latitude, String city) throws
            IllegalArgumentException {
        // Same as the full constructor with an empty POI type and a zero-length datatype array, so
        // neither type nor datatype is sent.
        this(userKey, keyword, longitude, latitude, city, "");
    }

    /**
     * 构造函数
     *
     * @param userKey         开发者key
     * @param keyword         关键字
     * @param longitude       经度
     *                        <p>is_must 可选
     * @param latitude        纬度
     *                        <p>is_must 可选
     * @param city            城市
     *                        <p>is_must 可选
     * @param poiType         搜索POI类型
     *                        <p>is_must 可选
     * @param resultDataTypes 返回结果控制
     *                        <p>is_must 可选
     */
    public ReqInputTips(String userKey, String keyword, double longitude, double latitude, String city, String poiType,
                        String... resultDataTypes) throws IllegalArgumentException {
        // The validity check only runs when neither coordinate is the -1 marker. If just one of
        // them is -1 the pair is not checked at all, and the positive-value test further down then
        // keeps it out of the query.
        if (longitude != DEFAULT_COORDINATE && latitude != DEFAULT_COORDINATE && !Util.isLongLatiValid(longitude,
                latitude)) {
            throw new IllegalArgumentException("Invalid longitude or latitude");
        }

        // Fields are set before any addParams call because the parameters below are read back
        // through the getters.
        setUserKey(userKey);
        setKeyword(keyword);
        setPOIType(poiType);
        setLongitude(longitude);
        setLatitude(latitude);
        setCity(city);
        setResultDataTypes(resultDataTypes);

        // 必备参数
        addParams("key", getUserKey());
        addParams("keywords", getKeyword());

        // TextUtils.isEmpty treats both null and "" as absent, so either value leaves the type
        // parameter out.
        if (!TextUtils.isEmpty(getPOIType())) {
            addParams("type", getPOIType());
        }

        // Only strictly positive pairs are sent, so -1 markers, zero and negative values never
        // reach the location parameter. For example, 116.4 and 39.9 are each passed through
        // Coordinate.formatDouble6 and joined with a comma.
        if (longitude > 0 && latitude > 0) {
            StringBuilder location = new StringBuilder();
            location.append(Coordinate.formatDouble6(longitude)).append(",").append(Coordinate.formatDouble6(latitude));
            addParams("location", location.toString());
        }
        // A null or empty city sends no city parameter.
        if (!TextUtils.isEmpty(getCity())) {
            addParams("city", getCity());
        }

        // Joins the requested result kinds with '|' and no trailing separator; for example
        // {RESULT_DATA_TYPE_POI, RESULT_DATA_TYPE_BUS} gives "poi|bus". An explicit null or a
        // zero-length array sends no datatype.
        if (getResultDataTypes() != null && getResultDataTypes().length > 0) {
            StringBuffer datatype = new StringBuffer();
            for (int i = 0; i < getResultDataTypes().length; i++) {
                datatype.append(getResultDataTypes()[i]);
                if (i != getResultDataTypes().length - 1) {
                    datatype.append("|");
                }
            }
            addParams("datatype", datatype.toString());
        }

        // 设置Header
        setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
    }

    /**
     * 构造函数
     *
     * @param userKey 开发者key
     * @param keyword 关键字
     * @param city    城市
     *                <p>is_must 可选
     */
    public ReqInputTips(String userKey, String keyword, String city) throws IllegalArgumentException {
        // City-only variant: no location, POI type or datatype filter is sent.
        this(userKey, keyword, DEFAULT_COORDINATE, DEFAULT_COORDINATE, city, "");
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
        // A null or empty body is a failure: the failure text is stored as the response content,
        // and no status code is set.
        if (TextUtils.isEmpty(responseStr)) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }
        try {
            JSONObject json = new JSONObject(responseStr);
            // A missing status reads as -1, and only 1 counts as success.
            int code = json.optInt("status", -1);
            setCode(code);
            setIsBusinessSuccess(code == 1);
            setMsg(json.optString("info"));
            if (isBusinessSuccess()) {
                // The tips list is replaced only on success, so after a failed reply getTips keeps
                // whatever list it held before.
                List<POI> tips = POI.parserArray(json.optJSONArray("tips"));
                setTips(tips);
            }
        } catch (JSONException e) {
            // Malformed JSON is recorded through setException and reported as a business failure.
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    /**
     * 设置输入关键字
     *
     * @param keyword 输入关键字
     */
    private void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    /**
     * 获取输入关键字
     *
     * @return 输入关键字
     */
    public String getKeyword() {
        return mKeyword;
    }

    /**
     * 设置POI搜索类型
     *
     * @param poiType POI搜索类型
     */
    private void setPOIType(String poiType) {
        this.mPOIType = poiType;
    }

    /**
     * 获取POI搜索类型
     *
     * @return POI搜索类型
     */
    public String getPOIType() {
        return mPOIType;
    }

    /**
     * 设置POI搜索所在城市
     *
     * @param city POI搜索所在城市
     */
    private void setCity(String city) {
        this.mCity = city;
    }

    /**
     * 获取POI搜索所在城市
     *
     * @return POI搜索所在城市
     */
    public String getCity() {
        return mCity;
    }

    /**
     * 设置POI搜索所在经度
     *
     * @param longitude POI搜索所在经度
     */
    private void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    /**
     * 获取POI搜索所在经度
     *
     * @return POI搜索所在经度
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 设置POI搜索所在纬度
     *
     * @param latitude POI搜索所在纬度
     */
    private void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    /**
     * 获取POI搜索所在纬度
     *
     * @return POI搜索所在纬度
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * 设置返回结果控制
     *
     * @param resultDataTypes 返回结果控制
     */
    private void setResultDataTypes(String resultDataTypes[]) {
        this.mResultDataTypes = resultDataTypes;
    }

    /**
     * 获取返回结果控制
     *
     * @return 返回结果控制
     */
    private String[] getResultDataTypes() {
        return mResultDataTypes;
    }

    /**
     * 设置提示列表
     *
     * @param tips 提示列表
     */
    private void setTips(List<POI> tips) {
        this.mTips = tips;
    }

    /**
     * 获取提示列表
     *
     * @return 提示列表
     */
    public List<POI> getTips() {
        // Returns the field itself, not a copy; after a successful parse it is whatever
        // POI.parserArray produced.
        return mTips;
    }
}
