package com.autonavi.its.protocol.restapi;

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
}
