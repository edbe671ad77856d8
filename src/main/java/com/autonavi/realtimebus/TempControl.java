/*
 * Gives static access to map objects through the activity last recorded by ActivityPageHelper.
 * Every getter returns null unless that activity is a MapHostActivity, so callers must check for
 * null. It also rounds coordinates to six decimals.
 */
package com.autonavi.realtimebus;

import android.app.Activity;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.autonavi.map.MapContainer;
import com.autonavi.map.controller.MapManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;

/**
 * 补充地图控制相关方法
 */
public class TempControl {

    private static final int UNIT = 1000000;
    /**
     * 获取地图容器
     *
     */
    public static MapContainer getMapContainer() {
        MapContainer mapContainer = null;
        Activity lastActivity = ActivityPageHelper.getLastActivity();
        if(lastActivity != null && lastActivity instanceof MapHostActivity) {
            mapContainer = ((MapHostActivity)lastActivity).getMapContainer();
        }
        return mapContainer;
    }

    public static FrameLayout getMapShadow(){
        FrameLayout mapShadow = null;
        Activity lastActivity = ActivityPageHelper.getLastActivity();
        if(lastActivity != null && lastActivity instanceof MapHostActivity) {
            mapShadow = ((MapHostActivity)lastActivity).getMapShadow();
        }
        return mapShadow;
    }

    public static AMap getAMap() {
        MapContainer mapContainer = TempControl.getMapContainer();
        AMap aMap = null;
        // Both the container and its map view may be missing, and either one yields null.
        if(mapContainer != null && mapContainer.getMapView() != null) {
            aMap = mapContainer.getMapView().getMap();
        }
        return aMap;
    }

    public static MapManager getMapManager() {
        MapContainer mapContainer = getMapContainer();
        return mapContainer == null ? null : mapContainer.getMapManager();
    }

    //取得小数点后边6位
    public static double getLocCalculateValue(double value) {
        // Rounds to six decimal places: for 39.1234567, scaling gives 39123456.7, which rounds to
        // 39123457 and divides back to 39.123457.
        return Math.round(UNIT * value) / (double) UNIT;
    }
}
