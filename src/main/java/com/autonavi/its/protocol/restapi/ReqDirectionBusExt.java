/*
 * Builds a bus route request between two coordinates and keeps the parsed result. The constructor
 * stores each argument, then adds as parameters the key, a fixed version and source, both
 * endpoints, and the optional count and strategy. dealBusinessData later reads the response code
 * and message and, on success, hands the whole top-level object to BusExt.parser.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.BusExt;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqDirectionBusExt extends BaseRequest {
	/**
	 * 请求type 
	 */
	public static final String TYPE = "ReqDirectionBusExt";
	
	private static final String URL = RESTUrlConfig.BASE_URL_AISLE + "transfer/auth/navigation/bus-ext?";

	private double mStartLong;
	private double mStartLati;
	private double mEndLong;
	private double mEndLati;
	private int mReqNum;
	private int mStrategy;

	private BusExt mBusExt;

	/**
	 * Coordinates are not checked here, unlike in ReqAroundSearch.
	 */
	public ReqDirectionBusExt(String userKey, double startLong, double startLati, double endLong, double endLati, int reqNum, int strategy ) {
		setUserKey(userKey);
		setStartLong(startLong);
		setStartLati(startLati);
		setEndLong(endLong);
		setEndLati(endLati);
		setReqNum(reqNum);
		setStrategy(strategy);

		addParams("key", getUserKey());
		addParams("ver", 3);
		addParams("src", "realtime_bus");
		// x carries longitude and y latitude, with 1 for the start and 2 for the end.
		addParams("x1", getStartLong());
		addParams("y1", getStartLati());
		addParams("x2", getEndLong());
		addParams("y2", getEndLati());
		// Out-of-range counts are omitted, not clamped: 0 or 11 sends no req_num, while getReqNum
		// still returns the value given.
		if (reqNum > 0 && reqNum <= 10) {
			addParams("req_num", getReqNum());
		}
		// Strategy is sent only for 0 to 8, so -1 or 9 sends no type.
		if (strategy >= 0 && strategy <= 8) {
			addParams("type", getStrategy());
		}
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	@Override
	public void dealBusinessData(String response) {
		if(TextUtils.isEmpty(response)){
			setIsBusinessSuccess(false);
			setResponseContent("请求失败！");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			setCode(jsonObject.optInt("code", -1));
			// Success means code 1, and a missing code becomes -1. On failure mBusExt keeps its
			// previous value, which is null for a new request.
			setIsBusinessSuccess(getCode() == 1);
			setMsg(jsonObject.optString("message"));
			if (isBusinessSuccess()) {
				setBusExt(BusExt.parser(jsonObject));
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public BusExt getBusExt() {
		return mBusExt;
	}

	public double getEndLati() {
		return mEndLati;
	}

	public double getEndLong() {
		return mEndLong;
	}

	public int getReqNum() {
		return mReqNum;
	}

	public double getStartLati() {
		return mStartLati;
	}

	public double getStartLong() {
		return mStartLong;
	}

	public int getStrategy() {
		return mStrategy;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void setBusExt(BusExt busExt) {
		this.mBusExt = busExt;
	}

	/**
	 * These setters change only the fields; the parameters built in the constructor stay as they
	 * were.
	 */
	public void setEndLati(double endLati) {
		this.mEndLati = endLati;
	}

	public void setEndLong(double endLong) {
		this.mEndLong = endLong;
	}

	public void setReqNum(int reqNum) {
		this.mReqNum = reqNum;
	}

	public void setStartLati(double startLati) {
		this.mStartLati = startLati;
	}

	public void setStartLong(double startLong) {
		this.mStartLong = startLong;
	}

	public void setStrategy(int strategy) {
		this.mStrategy = strategy;
	}
}
