/*
 * Declares one callback that receives the map marker that was clicked.
 */
package com.autonavi.map.listener;

import com.amap.api.maps.model.Marker;

public interface MarkerListenter {
	
	public void onClick(Marker marker);
}
