package com.autonavi.its.protocol.model;

import org.json.JSONObject;

/**
 * 交通事件: a recommendation result of type RecommendDetailBase.TYPE_TRAFFIC_EVENT.
 */
public class TrafficDetail extends RecommendDetailBase {

	/**
	 * Null in, null out.
	 */
	public static TrafficDetail parser(JSONObject event) {
		if (event == null) {
			return null;
		}
		TrafficDetail detail = new TrafficDetail();
		detail.baseParser(event);
		return detail;
	}

	@Override
	public String toString() {
		return "TrafficDetail [" + baseToString() + "\n]";
	}
}
