/*
 * Immutable pairing of a station's icon marker and name-label marker with a flag for a frequently
 * used station; the constructor sets all three values and the getters only read them.
 */
package com.autonavi.map.Entry;

import com.amap.api.maps.model.Marker;

public class StationMarkerEntry {
	
	private Marker imgMarker;     //标注点Marker
	
	private Marker labelMarker;   //名称点Marker
	
	private boolean isMain = false;  //是否为常用站点
	

	
	public StationMarkerEntry(Marker imgMarker,Marker labelMarker,boolean isMain){
		this.imgMarker = imgMarker;
		this.labelMarker = labelMarker;
		this.isMain = isMain;
	}



	public Marker getImgMarker() {
		return imgMarker;
	}

	public Marker getLabelMarker() {
		return labelMarker;
	}
	
	public boolean isMain() {
		return isMain;
	}
}
