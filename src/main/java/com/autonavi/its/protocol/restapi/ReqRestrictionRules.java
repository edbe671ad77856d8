/*
 * Asks the v4 restriction service for the rules of one district. The constructor sets the key,
 * adcode, vehicle type and local flag as parameters, plus the User-Agent header. dealBusinessData
 * fills the rule list that getRules returns; that list is added to only while parsing.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.RestrictionRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限行规则: the driving restriction rules of one district, for a vehicle type.
 */
public class ReqRestrictionRules extends BaseRequest {
	/**
	 * 请求type; RestrictionRulePuller compares it by name.
	 */
	public static final String TYPE = "ReqRestrictionRules";

	private static final String URL = RESTUrlConfig.BASE_URL_V4 + "restriction?";

	private String mAdCode;
	private List<RestrictionRule> mRules = new ArrayList<RestrictionRule>();

	/**
	 * @param userKey     用户Key
	 * @param adcode      区域编码
	 * @param vehicleType 车辆类型
	 * @param local       0：不在本地 1：在本地
	 */
	public ReqRestrictionRules(String userKey, String adcode, int vehicleType, int local) {
		setUserKey(userKey);
		// The adcode is kept from the constructor, not read from the reply, so getAdCode tells
		// which district a finished request asked about.
		mAdCode = adcode;

		addParams("key", getUserKey());
		addParams("adcode", adcode);
		addParams("vehicletype", vehicleType);
		addParams("local", local);
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * "status" 1 is success; the rules are read from "rules".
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
			// optInt turns a missing or non-numeric status into -1 and the string "1" into 1, so
			// {"status":"1"} counts as success.
			setCode(jsonObject.optInt("status", -1));
			setIsBusinessSuccess(getCode() == 1);
			setMsg(jsonObject.optString("info"));
			JSONArray rules = jsonObject.optJSONArray("rules");
			// The loop runs only on success, so a failed reply leaves the list empty. Entries that
			// are not objects become null through optJSONObject and the parser, and are skipped.
			for (int i = 0; isBusinessSuccess() && rules != null && i < rules.length(); i++) {
				RestrictionRule rule = RestrictionRule.parser(rules.optJSONObject(i));
				if (rule != null) {
					mRules.add(rule);
				}
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public String getAdCode() {
		return mAdCode;
	}

	public List<RestrictionRule> getRules() {
		return mRules;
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
