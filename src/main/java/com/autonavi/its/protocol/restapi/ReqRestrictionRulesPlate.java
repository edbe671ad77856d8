/*
 * Calls the same v4 restriction URL as ReqRestrictionRules, but sends a province and a plate
 * instead of a vehicle type and local flag, so the rules returned are those for that plate. The
 * constructor builds the parameters and the User-Agent header. dealBusinessData fills the
 * RestrictionRulePlate list that getRules returns.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.RestrictionRulePlate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带车牌的限行规则: the driving restriction rules of one district that apply to a plate.
 */
public class ReqRestrictionRulesPlate extends BaseRequest {
	/**
	 * 请求type; RestrictionRulePuller compares it by name.
	 */
	public static final String TYPE = "ReqRestrictionRulesPlate";

	private static final String URL = RESTUrlConfig.BASE_URL_V4 + "restriction?";

	private String mAdCode;
	private List<RestrictionRulePlate> mRules = new ArrayList<RestrictionRulePlate>();

	/**
	 * @param userKey  用户Key
	 * @param province 省份简称，例如京
	 * @param plate    车牌
	 * @param adcode   区域编码
	 */
	public ReqRestrictionRulesPlate(String userKey, String province, String plate, String adcode) {
		setUserKey(userKey);
		// The adcode is kept from the constructor, not read from the reply, so getAdCode tells
		// which district a finished request asked about.
		mAdCode = adcode;

		addParams("key", getUserKey());
		addParams("adcode", adcode);
		addParams("province", province);
		addParams("plate", plate);
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * "status" 1 is success; the rules are read from "rules".
	 */
	@Override
	public void dealBusinessData(String response) {
		if (TextUtils.isEmpty(response)) {
			// An empty reply sets only the failure flag and a fixed message; code and msg are not
			// set on this path.
			setIsBusinessSuccess(false);
			setResponseContent("请求失败！");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optInt maps a missing or non-numeric status to -1 and the string "1" to 1, so
			// {"status":"1"} counts as success.
			setCode(jsonObject.optInt("status", -1));
			setIsBusinessSuccess(getCode() == 1);
			setMsg(jsonObject.optString("info"));
			JSONArray rules = jsonObject.optJSONArray("rules");
			// Rules are parsed only on success, so a failed reply leaves the list empty. Entries
			// that are not objects come back null from optJSONObject and the parser, and are
			// skipped.
			for (int i = 0; isBusinessSuccess() && rules != null && i < rules.length(); i++) {
				RestrictionRulePlate rule = RestrictionRulePlate.parser(rules.optJSONObject(i));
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

	public List<RestrictionRulePlate> getRules() {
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
