package com.autonavi.amap;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.realtimebus.MainApp;

/**
 * Mock location for development: when the prefs file "mock_location" holds "lat" and "lon" (as
 * strings), fixes are moved there. Off by default: both coordinates are 1000, meaning "no mock".
 */
public class MockLocation {

    private static double mockLat = 1000;
    private static double mockLon = 1000;
    private static String adcode;
    private static String citycode;
    private static String poiName;

    public static void readMockLocation() {
        SharedPreferences sp = MainApp.getApplication().getSharedPreferences("mock_location", Context.MODE_PRIVATE);
        mockLat = Double.parseDouble(sp.getString("lat", "1000"));
        mockLon = Double.parseDouble(sp.getString("lon", "1000"));
        adcode = sp.getString("adcode", null);
        citycode = sp.getString("citycode", null);
        poiName = sp.getString("poiname", null);
    }

    public static double getMocklat() {
        return mockLat;
    }

    public static double getMocklon() {
        return mockLon;
    }

    public static String getAdcode() {
        return adcode;
    }

    public static String getCitycode() {
        return citycode;
    }

    public static String getPoiName() {
        return poiName;
    }
}
