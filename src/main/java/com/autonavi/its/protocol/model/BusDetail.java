package com.autonavi.its.protocol.model;

import org.json.JSONObject;

/**
 * 公交事件: a recommendation result of type RecommendDetailBase.TYPE_BUS_EVENT.
 */
public class BusDetail extends RecommendDetailBase {

	/**
	 * Null in, null out.
	 */
	public static BusDetail parser(JSONObject event) {
		if (event == null) {
			return null;
		}
		BusDetail detail = new BusDetail();
		detail.baseParser(event);
		return detail;
	}

	@Override
	public String toString() {
		return "BusDetail [" + baseToString() + "\n]";
	}
}
