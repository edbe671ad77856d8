/*
 * Declares one callback that receives the new zoom level as a double.
 */
package com.autonavi.map.listener;

/**
 * 当需要地图的中心点的缩放大小变化时回调此接口
 */
public interface MapZoomChangeListener {
	void onMapZoomChange(double zoom);
}
