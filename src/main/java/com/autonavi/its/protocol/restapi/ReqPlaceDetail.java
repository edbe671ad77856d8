/*
 * Looks up a single POI by its id. The constructor puts the key and the id into the request
 * parameters and sets the SDK User-Agent header. dealBusinessData then turns the reply into the
 * POI that getPOI returns.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.POI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣点详情: one POI looked up by its id.
 */
public class ReqPlaceDetail extends BaseRequest {
	/**
	 * 请求type
	 */
	public static final String TYPE = "ReqPlaceDetail";

	private static final String URL = RESTUrlConfig.BASE_URL_V3 + "place/detail?";

	private POI mPOI;

	/**
	 * @param userKey 用户Key
	 * @param id      POI的id
	 */
	public ReqPlaceDetail(String userKey, String id) {
		setUserKey(userKey);

		// The key sent is read back through getUserKey, so this line has to come after setUserKey.
		addParams("key", getUserKey());
		addParams("id", id);
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * "status" 1 is success; the POI is the first entry of "pois", and stays null when there is
	 * none.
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
				JSONArray pois = jsonObject.optJSONArray("pois");
				if (pois != null && pois.length() > 0) {
					// getJSONObject throws when the first entry is not an object, and the catch
					// below then marks the request failed. When the array is empty or missing,
					// mPOI stays null even though the request counts as a success.
					setPOI(POI.parser(pois.getJSONObject(0)));
				}
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public POI getPOI() {
		return mPOI;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	private void setPOI(POI poi) {
		this.mPOI = poi;
	}
}
