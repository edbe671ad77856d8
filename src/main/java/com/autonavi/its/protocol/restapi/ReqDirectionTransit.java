package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.direction.TRoute;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交路径规划: transit plans between two points ("longitude,latitude").
 */
public class ReqDirectionTransit extends BaseRequest {
	/**
	 * 请求type
	 */
	public static final String TYPE = "ReqDirectionTransit";

	private static final String URL = RESTUrlConfig.BASE_URL_V3 + "direction/transit/integrated?";

	private TRoute mRoute;

	/**
	 * @param userKey         用户Key
	 * @param origin          起点 "经度,纬度"
	 * @param destination     终点 "经度,纬度"
	 * @param originCity      起点城市
	 * @param destinationCity 终点城市, 跨城时必须
	 * @param nightFlag       是否计算夜班车
	 * @param strategy        搜索策略
	 * @param multiExport     是否返回地铁出入口等多个方案
	 * @param date            起乘日期
	 * @param time            起乘时间
	 */
	public ReqDirectionTransit(String userKey, String origin, String destination, String originCity, String destinationCity,
			boolean nightFlag, int strategy, boolean multiExport, String date, String time) {
		setUserKey(userKey);

		addParams("key", getUserKey());
		addParams("origin", origin);
		addParams("destination", destination);
		addParams("city", originCity);
		addParams("cityd", destinationCity);
		addParams("nightflag", nightFlag ? 1 : 0);
		addParams("strategy", strategy);
		addParams("multiexport", multiExport ? 1 : 0);
		addParams("date", date);
		addParams("time", time);
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * "status" 1 is success; the plans are read from "route".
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
				mRoute = TRoute.parser(jsonObject.optJSONObject("route"));
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public TRoute getRoute() {
		return mRoute;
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
