/*
 * Passes no coordinates, so implementations must read the new centre themselves.
 */
package com.autonavi.map.listener;

/**
 * 当需要地图的中心点经纬度变化时回调此接口
 */
public interface MapCenterChangeListener {
	void onMapCenterChange();
}
