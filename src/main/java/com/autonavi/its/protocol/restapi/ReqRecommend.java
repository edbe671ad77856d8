/*
 * Asks the recommend endpoint for traffic, bus and weather information around a point and splits
 * the results by type into four detail objects. The constructor validates the position, then
 * builds the parameters: key, source, a Base64 device id, adcode, a location string built with
 * Util.formatDouble6, the "|"-joined data types and, when already stored, an adiu value, plus SDK
 * headers. dealBusinessData accepts status 1 or 7, then parserFactory routes each result entry to
 * the matching detail setter. Each detail getter stays null until a result of that type has been
 * parsed.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;
import android.util.Base64;

import com.autonavi.adiu.AdiuManager;
import com.autonavi.its.common.Util;
import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.BusDetail;
import com.autonavi.its.protocol.model.TrafficDetail;
import com.autonavi.its.protocol.model.TrafficStatusDetail;
import com.autonavi.its.protocol.model.WeatherDetail;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一接口
 * <p>
 * 功能描述：根据经纬度请求路况、道路事件、公交事件与天气事件等推荐信息。
 */
public class ReqRecommend extends BaseRequest {

    /**
     * 接口请求类型
     **/
    public static final String TYPE = "ReqRecommend";
    /**
     * 综合简化后的URL
     **/
    private final static String URL = RESTUrlConfig.BASE_URL_V3 + "lbp/recommend?";

    /**
     * These data type codes are joined into the "datatypes" parameter; the short constructor sends
     * all three.
     */
    public static final String REQ_TYPE_TRAFFIC_EVENT_OR_TRAFFIC_STATUS = "1";
    public static final String REQ_TYPE_BUS_EVENT = "2";
    public static final String REQ_TYPE_WEATHER_EVENT = "3";

    /**
     * Kept here because setUserKey and getUserKey are overridden, so the key passed in is held in
     * this field.
     */
    private String mUserKey;
    private String mADCode;
    private double mLongitude;
    private double mLatitude;
    private String[] mDataTypes;

    private TrafficDetail mTrafficDetail;
    private TrafficStatusDetail mTrafficStatusDetail;
    private BusDetail mBusDetail;
    private WeatherDetail mWeatherDetail;

    /**
     * 默认请求类型：实时路况 道路事件 公交事件 天气事件
     *
     * @param userKey       高德平台userKey
     * @param source        来源
     * @param adcode        根据经纬度获取的adcode
     * @param longitude     经度
     * @param latitude      纬度
     */
    public ReqRecommend(String userKey, String source, String adcode, double longitude, double latitude) {
        // Passing the three codes gives a datatypes value of "1|2|3".
        this(userKey, source, adcode, longitude, latitude, REQ_TYPE_TRAFFIC_EVENT_OR_TRAFFIC_STATUS,REQ_TYPE_BUS_EVENT,REQ_TYPE_WEATHER_EVENT);
    }

    /**
     * 可指定请求类型
     *
     * @param userKey       高德平台userKey
     * @param source        来源
     * @param adcode        根据经纬度获取的adcode
     * @param longitude     经度
     * @param latitude      纬度
     * @param dataTypes     数据类型：
     *                      1：实时路况或道路事件
     *                      2：公交事件
     *                      3: 天气事件
     *                      必须是<code>ReqRecommend.REQ_TYPE*</code>中的一个或多个
     * @throws IllegalArgumentException {@link Util#isLongLatiValid(double, double)}
     */
    public ReqRecommend(String userKey, String source, String adcode, double longitude, double latitude, String... dataTypes) throws IllegalArgumentException {
        // Validation runs before any field or parameter is set, so an invalid position throws
        // before anything is stored.
        if (!Util.isLongLatiValid(longitude, latitude)) {
            throw new IllegalArgumentException("Invalid longitude or latitude");
        }
        setUserKey(userKey);
        setADCode(adcode);
        setLongitude(longitude);
        setLatitude(latitude);
        setDataTypes(dataTypes);

        addParams("key", getUserKey());
        addSource(source);

        //diu为Base64编码后的IMEI
        try {
            // The device identifier from Util.getIMEI is encoded as UTF-8 and then Base64 without
            // line breaks; if UnsupportedEncodingException is thrown, diu is not added.
            addParams("diu", new String(Base64.encode (Util.getIMEI(RequestManager.getAppContext()).getBytes ("utf-8"), Base64.NO_WRAP), "UTF-8"));
        } catch (UnsupportedEncodingException e) {	}

        addParams("adcode", getADCode());

        // Longitude comes first, then latitude, joined by a comma.
        addParams("location", Util.formatDouble6(longitude) + "," + Util.formatDouble6(latitude));

        // Example: types {"1","3"} append "1", then "|" because index 0 is not the last, then "3",
        // giving "1|3"; an empty varargs array sends no datatypes parameter.
        if (getDataTypes() != null && getDataTypes().length > 0) {
            StringBuffer typeStr = new StringBuffer();
            for (int i = 0; i < getDataTypes().length; i++) {
                typeStr.append(getDataTypes()[i]);
                if (i != getDataTypes().length - 1) {
                    typeStr.append("|");
                }
            }
            addParams("datatypes", typeStr.toString());
        }

        //添加adiu参数
        AdiuManager.getInstance(RequestManager.getAppContext()).initAdiuFromStorage();
        // initAdiuFromStorage must run before getAdiu so that a value saved earlier is found.
        String adiu = AdiuManager.getInstance(RequestManager.getAppContext()).getAdiu();
        if (!TextUtils.isEmpty(adiu)) {
            addParams("adiu", adiu);
        } else {
            //本次没有，并且执行了异步获取，这样下次进来是有的
            AdiuManager.getInstance(RequestManager.getAppContext()).asyncGetAdiu(true, userKey);
        }
        // The headers are built from the app context and the SDK name and version in
        // RESTUrlConfig.
        setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
    }

    /**
     * 根据result数组的实例化对象type解析成具体的事件实例
     *
     * @param results
     */
    private void parserFactory(JSONArray results) {

        {
            // Entries are matched on "type" case-insensitively, and unknown types are ignored. A
            // later entry of the same type replaces an earlier one because each setter overwrites
            // its field.
            int length = results.length();
            JSONObject event;
            for (int i = 0; i < length; i++) {
                event = results.optJSONObject(i);

                if ("TRAFFIC_EVENT".equalsIgnoreCase(event.optString("type"))) {

                    setTrafficDetail(TrafficDetail.parser(event));

                } else if ("TRAFFIC_STATUS".equalsIgnoreCase(event.optString("type"))) {

                    setTrafficStatusDetail(TrafficStatusDetail.parser(event));

                } else if ("BUS_EVENT".equalsIgnoreCase(event.optString("type"))) {

                    setBusDetail(BusDetail.parser(event));

                } else if ("WEATHER_EVENT".equalsIgnoreCase(event.optString("type"))) {

                    setWeatherDetail(WeatherDetail.parser(event) );

                }
            }
        }
    }

    private void setADCode(String adcode) {
        this.mADCode = adcode;
    }

    private void setBusDetail(BusDetail busDetail) {
        this.mBusDetail = busDetail;
    }

    private void setDataTypes(String[] dataTypes) {
        this.mDataTypes = dataTypes;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    private void setTrafficDetail(TrafficDetail trafficDetail) {
        this.mTrafficDetail = trafficDetail;
    }

    private void setTrafficStatusDetail(TrafficStatusDetail trafficStatusDetail) {
        this.mTrafficStatusDetail = trafficStatusDetail;
    }

    /**
     * Overrides the base setter, so the constructor's setUserKey call stores the key only in
     * mUserKey; getUserKey reads it back from there for the "key" parameter.
     */
    @Override
    public void setUserKey(String userKey) {
        this.mUserKey = userKey;
    }

    private void setWeatherDetail(WeatherDetail weatherDetail) {
        this.mWeatherDetail = weatherDetail;
    }

    @Override
    public void dealBusinessData(String responseContent) {
        // Parses the content returned by getResponseContent rather than the responseContent
        // argument.
        if (TextUtils.isEmpty(getResponseContent())) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }

        try {
            JSONObject responseJSON = new JSONObject(getResponseContent());

            // This endpoint uses "status" and "info" instead of "code" and "message". Status 1 or
            // 7 both count as success, and a missing status reads as -1.
            int status = responseJSON.optInt("status", -1);
            setIsBusinessSuccess(status == 1 || status == 7);
            setMsg(responseJSON.optString("info"));

            if (isBusinessSuccess()) {
                JSONArray results = responseJSON.optJSONArray("results");
                if (results != null) {
                    parserFactory(results);
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public String getADCode() {
        return mADCode;
    }

    public BusDetail getBusDetail() {
        return mBusDetail;
    }

    public String[] getDataTypes() {
        if (mDataTypes == null) {
            return new String[0];
        }
        // Returns a copy, so callers cannot change the stored types; a null array becomes an empty
        // one.
        return mDataTypes.clone();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public TrafficDetail getTrafficDetail() {
        return mTrafficDetail;
    }

    public TrafficStatusDetail getTrafficStatusDetail() {
        return mTrafficStatusDetail;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public WeatherDetail getWeatherDetail() {
        return mWeatherDetail;
    }

    @Override
    public String getUserKey() {
        return mUserKey;
    }
}
