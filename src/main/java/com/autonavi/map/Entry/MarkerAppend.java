/*
 * Keeps one station's map bookkeeping: an id, a display level and a checked flag fixed at
 * construction, plus the icon and label markers attached later through setters, so both markers of
 * a station can be reached from one object.
 */
package com.autonavi.map.Entry;

import com.amap.api.maps.model.Marker;

public class MarkerAppend {

	private String stationId = null;
	private int showMapLevel = 0;
	private boolean isChecked = false;

	/*
	 * 标注点Marker
	 */
	private Marker imgMarker;

	/*
	 * 名称点Marker
	 */
	private Marker labelMarker;

	public MarkerAppend(String stationId,int showMapLevel,boolean isChecked){
		this.stationId = stationId;
		this.showMapLevel = showMapLevel;
		this.isChecked = isChecked;
	}
	/**
	 * With this constructor showMapLevel keeps its default of 0.
	 */
	public MarkerAppend(String stationId,boolean isChecked){
		this.stationId = stationId;
		this.isChecked = isChecked;
	}
	public String getStationId() {
		return stationId;
	}
	public int getShowMapLevel() {
		return showMapLevel;
	}
	public boolean isChecked() {
		return isChecked;
	}

	public Marker getImgMarker() {
		return imgMarker;
	}

	public void setImgMarker(Marker imgMarker) {
		this.imgMarker = imgMarker;
	}

	public Marker getLabelMarker() {
		return labelMarker;
	}

	public void setLabelMarker(Marker labelMarker) {
		this.labelMarker = labelMarker;
	}
}
