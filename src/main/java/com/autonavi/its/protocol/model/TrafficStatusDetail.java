package com.autonavi.its.protocol.model;

import org.json.JSONObject;

/**
 * 实时路况: a recommendation result of type RecommendDetailBase.TYPE_TRAFFIC_STATUS.
 */
public class TrafficStatusDetail extends RecommendDetailBase {

	/**
	 * Null in, null out.
	 */
	public static TrafficStatusDetail parser(JSONObject event) {
		if (event == null) {
			return null;
		}
		TrafficStatusDetail detail = new TrafficStatusDetail();
		detail.baseParser(event);
		return detail;
	}

	@Override
	public String toString() {
		return "TrafficStatusDetail [" + baseToString() + "\n]";
	}
}
