/*
 * Exposes two shared string constants: a web API key and a key-type label.
 */
package com.autonavi.realtimebus.util;

/**
 * 定义应用中的常量
 */
public class Constant {

    public static final String AMAP_WEB_API_KEY = "YOUR_AMAP_WEB_API_KEY";

    public static final String KEY_TYPE_LBS_AMAP_COM_NORMAL = "lbs.amap.com.normal";

}
