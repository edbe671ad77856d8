/*
 * Maps a city-check JSON object, made of an adcode string and an integer support flag, to a
 * SupportCheckedCity; parserArray does the same for each array element. A null object still yields
 * an instance, with adcode null and the flag 0, while an object with no "support" key gives -1.
 */
package com.autonavi.its.protocol.model.realtimebus.check_city;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportCheckedCity {
	public static SupportCheckedCity parser(JSONObject json) {
		SupportCheckedCity city = new SupportCheckedCity();
		if (json != null) {
			if (json.optString("adcode") != null) {
				city.setAdcode(json.optString("adcode"));
			}

			city.setIsSupport(json.optInt("support", -1));
		}
		return city;

	}

	/**
	 * parser returns an instance even for a non-object element, so the list has one entry per
	 * array element. A null or empty array gives an empty list.
	 */
	public static List<SupportCheckedCity> parserArray(JSONArray jsonArray) {
		List<SupportCheckedCity> list = new ArrayList();
		if ((jsonArray != null) && (jsonArray.length() > 0)) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				SupportCheckedCity city = parser(jsonArray.optJSONObject(i));

				if (city != null) {
					list.add(city);
				}
			}
		}
		return list;
	}

	private String mAdcode;

	private int mIsSupport;

	private void setAdcode(String adCode) {
		this.mAdcode = adCode;
	}

	private void setIsSupport(int isSupport) {
		this.mIsSupport = isSupport;
	}

	public String getAdcode() {
		return this.mAdcode;
	}

	/**
	 * toString labels 0 as unsupported and 1 as supported; -1 means the key was absent.
	 */
	public int isSupport() {
		return this.mIsSupport;
	}

	public String toString() {
		return new StringBuffer().append("\n待检测城市:[").append("城市码:" + getAdcode()).append("  ").append("(0:不支持，1:支持):" + isSupport()).append("] \n").toString();
	}
}
