package com.autonavi.its.protocol.model;

import org.json.JSONObject;

/**
 * 天气事件: a recommendation result of type RecommendDetailBase.TYPE_WEATHER_EVENT.
 */
public class WeatherDetail extends RecommendDetailBase {

	/**
	 * Null in, null out.
	 */
	public static WeatherDetail parser(JSONObject event) {
		if (event == null) {
			return null;
		}
		WeatherDetail detail = new WeatherDetail();
		detail.baseParser(event);
		return detail;
	}

	@Override
	public String toString() {
		return "WeatherDetail [" + baseToString() + "\n]";
	}
}
