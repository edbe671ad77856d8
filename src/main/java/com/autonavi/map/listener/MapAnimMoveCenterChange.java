package com.autonavi.map.listener;

/**
 * 地图相应的动画导致的中心点变化
 */
public interface MapAnimMoveCenterChange {

	/**
	 * Latitude comes first, then longitude, as MapManager stores them; keep callers in that order.
	 */
	void setInitMapCenter(double lat, double lon);
}
