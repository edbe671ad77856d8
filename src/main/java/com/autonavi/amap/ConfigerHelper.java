/*
 * A singleton whose getChannel always returns the fixed channel name "default".
 */
package com.autonavi.amap;

/**
 * The app's distribution channel for analytics.
 */
public class ConfigerHelper {

    private static final ConfigerHelper instance = new ConfigerHelper();

    public static ConfigerHelper getInstance() {
        return instance;
    }

    public String getChannel() {
        return "default";
    }
}
