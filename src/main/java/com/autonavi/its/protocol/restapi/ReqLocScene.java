/*
 * Requests lbp/locscene scene data for a user's current position. It parses back encrypted home
 * and company coordinates, commute mode, departure times and a real-time traffic summary. The
 * constructors validate the position and traffic bar width, then add key, source, a Base64 device
 * id, adcode, location, etatype and, when stored, the adiu, before setting the SDK header. The
 * user key lives in this class's own field through overridden accessors. dealBusinessData fills
 * the encrypted strings, travel type, times and ETAInfo only when the reply status counts as
 * success.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;
import android.util.Base64;

import com.autonavi.adiu.AdiuManager;
import com.autonavi.its.common.Util;
import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.eta.ETAInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 时间场景下发请求类
 * 返回家、公司的坐标（加密过的）、通勤方式、通勤时间及实时路况参考信息。
 * <p>
 *
 */
public class ReqLocScene extends BaseRequest {

    /**
     * 请求类型
     */
    public static final String TYPE = "ReqLocScene";

    /**
     * 请求地址
     */
    private static final String URL = RESTUrlConfig.BASE_URL_V3 + "lbp/locscene?";

    /**
     * Scene codes meant for the etaType argument; the constructor sends whatever int it is given
     * without checking it against them.
     */
    public static final int ETA_TYPE_CURRENT_POINT_TO_COMPANY = 1;

    public static final int ETA_TYPE_CURRENT_POINT_TO_HOME = 2;

    public static final int ETA_TYPE_COMPANY_TO_HOME = 3;

    public static final int ETA_TYPE_HOME_TO_COMPANY = 4;

    /**
     * 通勤方式：公交
     */
    public static final int TRAVEL_TYPE_TRANSIT = 0;

    /**
     * 通勤方式：驾车
     */
    public static final int TRAVEL_TYPE_DRIVE = 1;

    /**
     * Width used when the caller gives none; setTrafficBarWidth refuses zero or negative values.
     */
    private static final int TRAFFIC_BAR_WIDTH_DEFAULT = 280;

    /**
     * 用户的key
     */
    private String mUserKey;

    /**
     * 用户坐标经度
     */
    private double mLongitude;

    /**
     * 用户坐标纬度
     */
    private double mLatitude;

    /**
     * 用户的AD码
     */
    private String mADCode;

    /**
     * 下发场景类型
     * 参见常量ETA_TYPE_*
     */
    private int mETAType;

    /**
     * 交通条预计宽度
     */
    private int mTrafficBarWidth = TRAFFIC_BAR_WIDTH_DEFAULT;

    /**
     * 通勤方式 参见常量TRAVEL_TYPE_*
     */
    private int mTravelType = -1;

    /**
     * 上班时间
     */
    private String mLeaveHomeTime;

    /**
     * 下班时间
     */
    private String mLeaveCompanyTime;

    /**
     * 家的经度                 (加密过的)
     */
    private String mEncHomeLongitude;

    /**
     * 家的纬度                 (加密过的)
     */
    private String mEncHomeLatitude;

    /**
     * 公司的经度             (加密过的)
     */
    private String mEncCompanyLongitude;

    /**
     * 公司的纬度             (加密过的)
     */
    private String mEncCompanyLatitude;

    /**
     * 实时路况参考主信息
     */
    private ETAInfo mETAInfo;

    /**
     * @param userKey  开发者key
     * @param source   客户端的source
     * @param adcode   用户的AD码
     * @param lon      用户的经度
     * @param lat      用户的纬度
     * @param etaType  用户的下发场景 参考常量ETA_TYPE_*
     */
    public ReqLocScene(String userKey, String source, String adcode, double lon, double lat, int etaType) {
        // Uses the default traffic bar width of 280 and passes no device id, so the SDK looks one
        // up.
        this(userKey, source, adcode, lon, lat, etaType, TRAFFIC_BAR_WIDTH_DEFAULT);
    }

    /**
     * @param userKey          开发者key
     * @param source           客户端的source
     * @param adcode           用户的AD码
     * @param lon              用户的经度
     * @param lat              用户的纬度
     * @param etaType          用户的下发场景 参考常量ETA_TYPE_*
     * @param trafficBarWidth  交通条预计宽度
     */
    public ReqLocScene(String userKey, String source, String adcode, double lon, double lat, int etaType, int
            trafficBarWidth) {
        // Passing null for the device id makes the main constructor fetch it itself.
        this(userKey, source, adcode, lon, lat, etaType, trafficBarWidth, null);
    }

    /**
     * @param userKey          开发者key
     * @param source           客户端的source
     * @param adcode           用户的AD码
     * @param lon              用户的经度
     * @param lat              用户的纬度
     * @param etaType          用户的下发场景 参考常量ETA_TYPE_*
     * @param trafficBarWidth  交通条预计宽度
     * @param deprecatedIMEI   用户的IMEI，为空时由SDK自动获取
     * @deprecated 建议deprecatedIMEI传空，由SDK获取IMEI
     */
    @Deprecated
    public ReqLocScene(String userKey, String source, String adcode, double lon, double lat, int etaType, int
            trafficBarWidth, String deprecatedIMEI) {
        // There is no absent-coordinate marker here: every position goes through
        // Util.isLongLatiValid. An invalid pair throws before any field or parameter is set.
        super();
        // 验证经纬度是否可用
        if (!Util.isLongLatiValid(lon, lat)) {
            throw new IllegalArgumentException("Invalid longitude or latitude");
        }

        // setUserKey is the override below, so the key goes into mUserKey, and getUserKey reads it
        // back for the key parameter.
        setUserKey(userKey);
        setADCode(adcode);
        setLongitude(lon);
        setLatitude(lat);
        setETAType(etaType);
        // Throws IllegalArgumentException for widths of zero or less, after the earlier fields are
        // set but before any parameter is added.
        setTrafficBarWidth(trafficBarWidth);

        // 必备参数
        addParams("key", getUserKey());

        // 设置source
        addSource(source);

        // 增加用户的IMEI
        try {
            // A caller-supplied id takes priority; otherwise the id from Util.getIMEI is used, and
            // if that is empty too no diu parameter is sent. Either way the value goes out
            // Base64-encoded from its UTF-8 bytes with NO_WRAP, so no line breaks are added.
            if (TextUtils.isEmpty(deprecatedIMEI)) {
                String imei = Util.getIMEI(RequestManager.getAppContext());
                if (!TextUtils.isEmpty(imei)) {
                    addParams("diu", new String(Base64.encode(imei.getBytes("utf-8"), Base64.NO_WRAP), "UTF-8"));
                }
            } else {
                addParams("diu", new String(Base64.encode(deprecatedIMEI.getBytes("utf-8"), Base64.NO_WRAP), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 始终受支持，忽略
        }

        // 增加用户的AD码
        addParams("adcode", getADCode());

        // 增加用户的经纬度
        StringBuilder latlon = new StringBuilder();
        // Both values go through Util.formatDouble6 and are joined as longitude,latitude.
        latlon.append(Util.formatDouble6(lon)).append(",").append(Util.formatDouble6(lat));
        addParams("location", latlon.toString());

        // 增加用户的下发类型
        addParams("etatype", getETAType());

        // 增加最新的Adiu
        AdiuManager.getInstance(RequestManager.getAppContext()).initAdiuFromStorage();
        // initAdiuFromStorage runs first so that getAdiu can return a value saved earlier.
        String adiu = AdiuManager.getInstance(RequestManager.getAppContext()).getAdiu();
        if (!TextUtils.isEmpty(adiu)) {
            addParams("adiu", adiu);
        } else {
            // No adiu is stored: the request is built without the adiu parameter, and
            // AdiuManager.asyncGetAdiu is called with the user key.
            AdiuManager.getInstance(RequestManager.getAppContext()).asyncGetAdiu(true, userKey);
        }

        // 设置Header
        setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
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
     * 设置请求是使用的用户key
     */
    @Override
    public void setUserKey(String userKey) {
        // Overrides the base setter so the key is kept in mUserKey; the constructor reads the key
        // parameter back through the matching getter.
        this.mUserKey = userKey;
    }

    /**
     * 获取请求是使用的用户key
     *
     * @return 请求是使用的用户key
     */
    @Override
    public String getUserKey() {
        return mUserKey;
    }

    /**
     * 设置用户的经度
     *
     * @param longitude 用户的经度
     */
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    /**
     * 获取用户的经度
     *
     * @return 用户的经度
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 设置用户的纬度
     *
     * @param latitude 用户的纬度
     */
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    /**
     * 获取用户的纬度
     *
     * @return 用户的纬度
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * 设置用户的AD码
     *
     * @param adcode 用户的AD码
     */
    private void setADCode(String adcode) {
        this.mADCode = adcode;
    }

    /**
     * 获取用户的AD码
     *
     * @return 用户的AD码
     */
    public String getADCode() {
        return mADCode;
    }

    /**
     * 设置交通条预计宽度
     *
     * @param trafficBarWidth 交通条预计宽度
     */
    private void setTrafficBarWidth(int trafficBarWidth) {
        // Zero and negative widths are refused, and the default is 280, so mTrafficBarWidth is
        // always positive.
        if (trafficBarWidth <= 0) {
            throw new IllegalArgumentException("invalid traffic bar width！");
        }
        this.mTrafficBarWidth = trafficBarWidth;
    }

    /**
     * 获取交通条预计宽度
     *
     * @return 交通条预计宽度
     */
    public int getTrafficBarWidth() {
        return mTrafficBarWidth;
    }

    /**
     * 设置通勤方式
     *
     * @param travelType 通勤方式
     */
    private void setTravelType(int travelType) {
        this.mTravelType = travelType;
    }

    /**
     * 获取通勤方式
     *
     * @return 通勤方式
     */
    public int getTravelType() {
        return mTravelType;
    }

    /**
     * 设置离家时间
     *
     * @param leaveHomeTime 离家时间
     */
    private void setLeaveHomeTime(String leaveHomeTime) {
        this.mLeaveHomeTime = leaveHomeTime;
    }

    /**
     * 获取离家时间
     *
     * @return 离家时间
     */
    public String getLeaveHomeTime() {
        return mLeaveHomeTime;
    }

    /**
     * 设置离公司时间
     *
     * @param leaveCompanyTime 离公司时间
     */
    private void setLeaveCompanyTime(String leaveCompanyTime) {
        this.mLeaveCompanyTime = leaveCompanyTime;
    }

    /**
     * 获取离公司时间
     *
     * @return 离公司时间
     */
    public String getLeaveCompanyTime() {
        return mLeaveCompanyTime;
    }

    /**
     * 处理具体业务数据
     */
    @Override
    public void dealBusinessData(String responseStr) {
        // The body is read from getResponseContent, not from the responseStr argument; an empty
        // one means failure.
        if (TextUtils.isEmpty(getResponseContent())) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }
        try {
            JSONObject etaJson = new JSONObject(getResponseContent());
            // Status 1 and 7 both count as success, and a missing status is -1. The status is not
            // stored with setCode here.
            int code = etaJson.optInt("status", -1);
            setIsBusinessSuccess(code == 1 || code == 7);
            setMsg(etaJson.optString("info"));

            if (isBusinessSuccess()) {
                // Coordinates stay in their encrypted string form; each passes through
                // Util.filterEmpty before being stored.
                setEncHomeLongitude(Util.filterEmpty(etaJson.optString("homelon")));
                setEncHomeLatitude(Util.filterEmpty(etaJson.optString("homelat")));
                setEncCompanyLongitude(Util.filterEmpty(etaJson.optString("companylon")));
                setEncCompanyLatitude(Util.filterEmpty(etaJson.optString("companylat")));

                // Travel type is only overwritten when the field is non-empty. A value optInt
                // cannot read as a number then falls back to -1.
                if (!TextUtils.isEmpty(Util.filterEmpty(etaJson.optString("traveltype")))) {
                    setTravelType(etaJson.optInt("traveltype", -1));
                }
                if (!TextUtils.isEmpty(Util.filterEmpty(etaJson.optString("attendancetime")))) {
                    String attendanceTime = etaJson.optString("attendancetime");
                    // Times arrive as one string split on ';'. "A" sets only the leave-home time,
                    // "A;B" sets home A and company B, and any other piece count sets neither.
                    // Java's split drops trailing empty pieces, so "A;" behaves like "A".
                    String[] strTime = attendanceTime.split(";");
                    if (strTime.length == 1) {
                        String homeTime = strTime[0];
                        if (!TextUtils.isEmpty(Util.filterEmpty(homeTime))) {
                            setLeaveHomeTime(homeTime);
                        }
                    } else if (strTime.length == 2) {
                        String homeTime = strTime[0];
                        String companyTime = strTime[1];
                        // Each half is checked on its own, so an empty half does not stop the
                        // other from being stored.
                        if (!TextUtils.isEmpty(Util.filterEmpty(homeTime))) {
                            setLeaveHomeTime(homeTime);
                        }
                        if (!TextUtils.isEmpty(Util.filterEmpty(companyTime))) {
                            setLeaveCompanyTime(companyTime);
                        }
                    }
                }

                // ETAInfo is parsed only when result is a JSON object; otherwise getETAInfo keeps
                // its previous value, null on a fresh request.
                if (etaJson.optJSONObject("result") != null) {
                    ETAInfo etaInfo = ETAInfo.parser(etaJson.optJSONObject("result"));
                    setETAInfo(etaInfo);
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    /**
     * 获取加密后的家的经度
     */
    public String getEncHomeLongitude() {
        return mEncHomeLongitude;
    }

    /**
     * 设置加密后的家的经度
     *
     * @param encHomeLongitude 加密后的家的经度
     */
    private void setEncHomeLongitude(String encHomeLongitude) {
        this.mEncHomeLongitude = encHomeLongitude;
    }

    /**
     * 获取加密后的家的纬度
     */
    public String getEncHomeLatitude() {
        return mEncHomeLatitude;
    }

    /**
     * 设置加密后的家的纬度
     *
     * @param encHomeLatitude 加密后的家的纬度
     */
    private void setEncHomeLatitude(String encHomeLatitude) {
        this.mEncHomeLatitude = encHomeLatitude;
    }

    /**
     * 获取加密后的公司的经度
     */
    public String getEncCompanyLongitude() {
        return mEncCompanyLongitude;
    }

    /**
     * 设置加密后的公司的经度
     *
     * @param encCompanyLongitude 加密后的公司的经度
     */
    private void setEncCompanyLongitude(String encCompanyLongitude) {
        this.mEncCompanyLongitude = encCompanyLongitude;
    }

    /**
     * 获取加密后的公司的纬度
     */
    public String getEncCompanyLatitude() {
        return mEncCompanyLatitude;
    }

    /**
     * 设置加密后的公司的纬度
     *
     * @param encCompanyLatitude 加密后的公司的纬度
     */
    private void setEncCompanyLatitude(String encCompanyLatitude) {
        this.mEncCompanyLatitude = encCompanyLatitude;
    }

    /**
     * 设置下发场景类型
     *
     * @param etaType 下发场景类型
     */
    private void setETAType(int etaType) {
        this.mETAType = etaType;
    }

    /**
     * 获取下发场景类型
     *
     * @return 下发场景类型
     */
    public int getETAType() {
        return mETAType;
    }

    /**
     * 设置实时路况参考主信息
     *
     * @param etaInfo 实时路况参考主信息
     */
    private void setETAInfo(ETAInfo etaInfo) {
        this.mETAInfo = etaInfo;
    }

    /**
     * 获取实时路况参考主信息
     *
     * @return 实时路况参考主信息
     */
    public ETAInfo getETAInfo() {
        return mETAInfo;
    }

}
