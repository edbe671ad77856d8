package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

/**
 * Base URLs end in "/" because requests append a relative path, for example BASE_URL_V3 +
 * "place/around?".
 */
public class RESTUrlConfig {
	public static final String BASE_URL_AISLE = "https://aisle.amap.com/ws/";
	public static final String BASE_URL_V3 = "https://restapi.amap.com/v3/";
	public static final String BASE_URL_V4 = "https://restapi.amap.com/v4/";
	public static final String BASE_URL_REALTIME = "http://restapi.amap.com/ws/";

	public static final String CHANNEL = "trafficard";
	
	public static final String SDK_NAME = "com.autonavi.its";
	public static final String SDK_DIV = "ANDH080301";
	public static final String SDK_VERSION = "2.5";

	/**
	 * System property naming the host every request goes to, as "scheme://host[:port]" (for
	 * example "http://127.0.0.1:8088"). Unset, each request keeps the host its URL names.
	 */
	public static final String HOST_PROPERTY = "realtimebus.rest.host";

	/**
	 * The URL with its scheme and host replaced by the HOST_PROPERTY setting, path and query kept.
	 */
	public static String withHost(String url) {
		String host = System.getProperty(HOST_PROPERTY);
		if (TextUtils.isEmpty(host) || url == null) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return host + (path < 0 ? "/" : url.substring(path));
	}
}
