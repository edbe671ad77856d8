package com.autonavi.map;

/**
 * Notified of map bearing changes; MapContainer forwards them to its compass.
 */
public interface CompassChangeListener {

	/**
	 * 指南针视角改变
	 * @param bearing 新角度
	 */
	void compassChange(int bearing);
}
