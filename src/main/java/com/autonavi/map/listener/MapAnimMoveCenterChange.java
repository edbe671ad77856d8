package com.autonavi.map.listener;

/**
 * 地图相应的动画导致的中心点变化
 */
public interface MapAnimMoveCenterChange {

	/**
	 * Longitude comes first, then latitude; keep callers in that order.
	 */
	void setInitMapCenter(double lon, double lat);
}
