package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.Coordinate;
import com.autonavi.its.protocol.model.ReverseGeo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逆地理编码: the address, roads, crossings, POIs and areas at a point.
 */
public class ReqReverseGeoCode extends BaseRequest {
	/**
	 * 请求type
	 */
	public static final String TYPE = "ReqReverseGeoCode";

	/**
	 * 只返回基本地址信息
	 */
	public static final int EXT_MODE_BASE = 0;

	/**
	 * 返回全部信息：附近POI、道路、道路交叉口、商圈、兴趣面
	 */
	public static final int EXT_MODE_ALL = 1;

	private static final String URL = RESTUrlConfig.BASE_URL_V3 + "geocode/regeo?";

	private ReverseGeo mReverseGeo;

	/**
	 * @param userKey   用户Key
	 * @param longitude 经度
	 * @param latitude  纬度
	 * @param extMode   EXT_MODE_BASE 或 EXT_MODE_ALL
	 */
	public ReqReverseGeoCode(String userKey, double longitude, double latitude, int extMode) {
		setUserKey(userKey);

		addParams("key", getUserKey());
		// The location is sent as "longitude,latitude".
		addParams("location", Coordinate.formatDouble6(longitude) + "," + Coordinate.formatDouble6(latitude));
		addParams("extensions", extMode == EXT_MODE_ALL ? "all" : "base");
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * "status" 1 is success; ReverseGeo reads "regeocode" from the whole reply.
	 */
	@Override
	public void dealBusinessData(String response) {
		if (TextUtils.isEmpty(response)) {
			setIsBusinessSuccess(false);
			setResponseContent("请求失败！");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			setCode(jsonObject.optInt("status", -1));
			setIsBusinessSuccess(getCode() == 1);
			setMsg(jsonObject.optString("info"));
			if (isBusinessSuccess()) {
				setReverseGeo(ReverseGeo.parser(jsonObject));
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public ReverseGeo getReverseGeo() {
		return mReverseGeo;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	private void setReverseGeo(ReverseGeo reverseGeo) {
		this.mReverseGeo = reverseGeo;
	}
}
