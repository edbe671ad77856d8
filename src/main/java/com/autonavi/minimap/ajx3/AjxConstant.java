/*
 * Holds global build and debug settings; ALARM_TIME and OPEN_ANALYZER are mutable statics, so
 * other code can change them at runtime.
 */
package com.autonavi.minimap.ajx3;

public class AjxConstant {

    /**
     * 基线包等版本号
     */
    public static final String AAR_VERSION = "9.80.100.50.50";

    /**
     * 上报接口报警时间
     */
    public static int ALARM_TIME = 500;

    /**
     * 是否开启性能检测
     * */
    public static boolean OPEN_ANALYZER = false;

    public static final boolean IS_DEBUG = true;

    public static final boolean RELEASE = false;

    /**
     * Ends at an open filePath parameter, so a file path must be appended.
     */
    public static final String HTTP_DEBUG_SO_HOST = "http://oss-proxy.example/api/oss/get?key=YOUR_KEY&secret=YOUR_SECRET&filePath=";

}
