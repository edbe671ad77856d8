/*
 * The one-argument log forwards to the two-argument form with the tag "realtime".
 */
package com.autonavi.realtimebus.util;

/**
 * 日志工具类，当前不输出任何日志
 */
public class LogUtil {

    public static void log(String msg) {
        log("realtime", msg);
    }

    public static void log(String tag, String msg) {
    }

}
