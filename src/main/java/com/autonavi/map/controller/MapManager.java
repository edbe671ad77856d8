/*
 * Receives AMap click, marker, touch and camera events and passes them on to the registered
 * listeners and to the GPS button state held by GPSControl. Camera changes report the bearing as a
 * whole-degree compass value, and a finished change also fires the centre and zoom listeners.
 * Touches compare the camera target with a stored baseline and unlock the GPS button once the map
 * has moved.
 */
package com.autonavi.map.controller;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.autonavi.map.CompassChangeListener;
import com.autonavi.map.MapContainer;
import com.autonavi.map.listener.MapAnimMoveCenterChange;
import com.autonavi.map.listener.MapCenterChangeListener;
import com.autonavi.map.listener.MapZoomChangeListener;
import com.autonavi.map.listener.MarkerListenter;

/**
 * 地图交互事件处理类
 *
 */
public class MapManager implements AMap.OnMapClickListener,AMap.OnMapLongClickListener,AMap.OnPOIClickListener,AMap.OnMarkerClickListener,AMap.OnMapTouchListener,AMap.OnCameraChangeListener,MapAnimMoveCenterChange  {

	private MapCenterChangeListener mapCenterChangeListener;  // 地图中心点改变监听器
	private MapZoomChangeListener mapZoomChangeListener;	  // 缩放等级改变监听器
	private MarkerListenter markerListenter;
	private MapContainer mapContainer;  
	/**
	 * Index 0 holds latitude and index 1 longitude; the constructor seeds it from the camera, and
	 * setInitMapCenter can replace it.
	 */
	private double[] last_location = new double[2];			//上一次地图的中心点地理坐标
	private CompassChangeListener worldCompassChangeListener;
	

    /**
     * Reads the camera at once, so the container's map view and map must already exist.
     */
    public MapManager(MapContainer mapContainer){
		this.mapContainer = mapContainer;
		last_location[0] = getaMap().getCameraPosition().target.latitude;
		last_location[1] = getaMap().getCameraPosition().target.longitude;
	}
	
	public void setMapCenterChangeListener(MapCenterChangeListener listener){
		mapCenterChangeListener = listener;
	}
	
	public void setMapZoomChangeListener(MapZoomChangeListener listener){
		mapZoomChangeListener = listener;
	}
	
	public void setMarkerListenter(MarkerListenter listener){
		markerListenter = listener;
	}
	
	@Override
	public void setInitMapCenter(double lat,double lon){
		last_location[0] = lat;
		last_location[1] = lon;
	}
	
	public void setCompassChangeListener(CompassChangeListener worldCompassChangeListener){
    	this.worldCompassChangeListener = worldCompassChangeListener;
    }
	
	public AMap getaMap(){
		
		return mapContainer.getMapView().getMap();
	}
	
    public void destroy(){
    	
    	
    }
    
    
	@Override
	public void onMapClick(LatLng latLng) {
			
	}
	@Override
	public void onMapLongClick(LatLng latLng) {
		
	}
	@Override
	public void onPOIClick(Poi poi) {
	}
	/**
	 * Any marker tap unlocks the GPS button before the listener sees it; returning true consumes
	 * the tap, so AMap skips its default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		mapContainer.getGPSControl().unLockGpsButton();
        if(markerListenter!=null){
        	markerListenter.onClick(marker);
        }
		return true;
	}

	/**
	 * The cast truncates the bearing, so 45.9 becomes 45.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
        if(worldCompassChangeListener != null){
        	worldCompassChangeListener.compassChange((int)position.bearing);
        }
	}
	/**
	 * Zoom is read from the map's current camera, not from position.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		 if(worldCompassChangeListener != null){
	        	worldCompassChangeListener.compassChange((int)position.bearing);
	        }
		 if(mapCenterChangeListener != null){
			 mapCenterChangeListener.onMapCenterChange();
	     }
		 
		 if(mapZoomChangeListener != null){
			 mapZoomChangeListener.onMapZoomChange(getaMap().getCameraPosition().zoom);
		 }
		
	}
	/**
	 * Touches are ignored until the container reports its suspend button view initialised, so
	 * early touches never unlock the GPS button.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		if(!mapContainer.isSuspendBtnViewinited()){
			  return;
		}
		LatLng latLng = getaMap().getCameraPosition().target;
		// A stored latitude of exactly 0 counts as having no baseline, so the baseline is reset
		// rather than compared. Without a target the baseline is cleared.
		if (last_location[0] == 0 || latLng == null) {
			last_location[0] = latLng == null ? 0 : latLng.latitude;
			last_location[1] = latLng == null ? 0 : latLng.longitude;
			mapContainer.getGPSControl().unLockGpsButton();
		} else {
			// A move of more than 0.00001 degrees on either axis counts: a longitude shift from
			// 116.39700 to 116.39702 moves the baseline and unlocks the button, while smaller
			// drifts keep the old baseline so they can add up.
			double loc_horizontal = Math.abs(last_location[1] - latLng.longitude);
			double loc_vertical = Math.abs(last_location[0] - latLng.latitude);
			if (loc_horizontal > 0.00001 || loc_vertical > 0.00001 ) {

				last_location[0] = latLng.latitude;
				last_location[1] = latLng.longitude;
				//地图发生移动，需要改变当前GPS按钮的状态到，可选中状态
				mapContainer.getGPSControl().unLockGpsButton();
			}
		}
	}

}
