package com.autonavi.map.listener;

/**
 * 当地图Covered变化时回调此类
 */
public interface MapCoveredLinstener {
	/**
	 * 当地图Covered变化时回调此类
	 */
	public void coveredChange(int coveredHeight);
}
