/*
 * Feeds locator fixes to the AMap my-location layer and keeps the GPS button and camera in step
 * with them. The map hands over its listener through activate and drops it through deactivate.
 * While a listener is set, callback forwards each fresh fix, recentres the camera while the button
 * is centre-locked and replaces the bearing with the last accepted sensor heading. The first fix
 * after construction or after setFirstlocation(true) zooms to that fix and locks the button.
 */
package com.autonavi.map.controller;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.location.Location;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageParams;
import com.autonavi.common.utils.device.HardWireCheck;
import com.autonavi.loc.Callback;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.loc.Locator;
import com.autonavi.map.MapContainer;
import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.module.MapMoudle;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GPSControl implements LocationSource, Callback<Locator.Status> {

	private MapContainer mMapContainer;
	// 当前定位点的坐标信息
	private com.amap.api.location.AMapLocation tempLocation;
	private com.amap.api.location.AMapLocation location;
	private MapGPSButton gpsButton;
	private OnLocationChangedListener myLocationListener;
	/**
	 * True until doSomethingWhenFirstLocate runs; setFirstlocation(true) re-arms the initial zoom
	 * to a fix.
	 */
	private boolean firstlocation = true;
	private long lastchange;
	/**
	 * Starts from the orientation-sensor hardware check and is forced true by the first
	 * setSensorDegree call.
	 */
	private boolean hasSensorDevice;
	private float curSensorDegree = 0;

	public static final int CHANGE_WAY_LOCATION = 1;
	public static final int CHANGE_WAY_TOUCH = 2;
	public static final int CHANGE_WAY_GPS_CLICK = 3;

	public GPSControl(MapContainer mapContainer) {
		mMapContainer = mapContainer;
		hasSensorDevice = HardWireCheck.getInstance(MainApp.getApplication()).hasSensorFeature(Sensor.TYPE_ORIENTATION);
	}
	
	public void setGpsButton(MapGPSButton button) {
		gpsButton = button;
	}
	
	public MapGPSButton getGpsButton() {
		return gpsButton;
	}
	
	public Location getLocation(){
		return location;
	}

	/**
	 * The button drops to the unlocked state only when the locator has a latest location, so with
	 * no fix yet its state stays as it is.
	 */
	public void unLockGpsButton() {
		if (gpsButton == null) return;
		if(LocationInstrument.getInstance().getLatestLocation(5) !=null){
			gpsButton.setGpsState(MapGPSButton.STATE_UNLOCKCENTER);
		}
	}
	
	@Override
	public void activate(
			com.amap.api.maps.LocationSource.OnLocationChangedListener listener) {
		myLocationListener = listener;
		LogUtil.log("world", "Locator activate");
		
		// Replays the locator's latest known position at once so the layer shows a point before
		// the next callback; nothing is sent when no position is known yet.
		if(LocationInstrument.getInstance().getLatestLatLon(1) != null){
			myLocationListener.onLocationChanged(LocationInstrument.getInstance().getLatestLocation(1));
			if(firstlocation){
				doSomethingWhenFirstLocate(LocationInstrument.getInstance().getLatestLocation(1));
			}
		}
	}

	@Override
	public void deactivate() {
		myLocationListener = null;
		LogUtil.log("world", "Locator deactivate");
	}

	@Override
	public void callback(Locator.Status status) {
		if (status == Locator.Status.ON_LOCATION_OK) {
			location = LocationInstrument.getInstance().getLatestLocation(2);
			if (location != null) {
				if (gpsButton != null && gpsButton.isGpsCenterLocked()) {
					mMapContainer.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
				}
				if (myLocationListener != null) {
					// The sensor heading replaces the fix's own bearing; lastSensorDegree stays 0
					// until setSensorDegree accepts a value.
					if(hasSensorDevice){
						location.setBearing(lastSensorDegree);
					}
					myLocationListener.onLocationChanged(location);
					
					// The bubble marker follows the fix from the second forwarded fix on; the
					// first one only records tempLocation.
					if(tempLocation!=null){
						 if(MapMoudle.getBubbleMarker()!=null){
							 MapMoudle.getBubbleMarker().setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
							 tempLocation = location;
						 }
					}else{
						tempLocation = location;
					}
					
					// Reached only while a listener is set, so a fix that arrives before activate
					// waits for activate to replay it.
					if(firstlocation){
						doSomethingWhenFirstLocate(location);
					}

				}
			}
		}
	}
	
	/**
	 * Clears firstlocation first, so this runs once per arming; if the user has already unlocked
	 * the button the camera stays put, otherwise it zooms to Config.ZOOM_CENTER on the fix and
	 * locks the button.
	 */
	public void doSomethingWhenFirstLocate(AMapLocation location){
		firstlocation = false;
		if (getGpsButton().getGpsState() != MapGPSButton.STATE_UNLOCKCENTER) {
			mMapContainer.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()),Config.ZOOM_CENTER);
			if (gpsButton != null) {
				gpsButton.setGpsState(MapGPSButton.STATE_LOCKCENTER);
			}
		}
	}

	public void setFirstlocation(boolean firstlocation) {
		this.firstlocation = firstlocation;
	}

	@Override
	public void error(Throwable e, boolean updateUINow) {
		gpsButton.setGpsState(MapGPSButton.STATE_OFF);
		Log.e("world", "Locator err: " + e.getMessage());
	}
	
	
	private float lastSensorDegree = 0;
	
	/**
	 * Records the heading and marks the device as sensor-capable; the bearing is applied and
	 * pushed to the listener only while the current fix projects inside the map view.
	 */
	public void setSensorDegree(float degree){
		hasSensorDevice = true;
		curSensorDegree = degree;
		if(gpsInScreen() && isValidSensorDegree(degree)){
			lastSensorDegree = curSensorDegree;
			if(location!=null){
				location.setBearing(lastSensorDegree);
			}
			if(myLocationListener!=null){
				myLocationListener.onLocationChanged(location);
			}
		}
	}
	
	private boolean isValidSensorDegree(float degree){
		boolean res = false;
		if(Math.abs(curSensorDegree-lastSensorDegree) > 10  || Math.abs(curSensorDegree-lastSensorDegree) < 90 ){
			res = true;
		}
		return res;
	}
	
	/**
	 * Projects the latest fix to screen pixels and requires it to lie strictly inside the view: in
	 * a 1080x1920 view, (0, 500) and (1080, 500) fail while (1, 500) passes; with no fix the
	 * result is false.
	 */
	private boolean gpsInScreen(){
		boolean res = false;
		Projection projection = mMapContainer.getMapView().getMap().getProjection();
		if(getLocation()!=null){
			Location loc = getLocation();
			Point ptOnScreen = projection.toScreenLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));
			if((ptOnScreen.x> 0 && ptOnScreen.y >0 && 
			ptOnScreen.x < mMapContainer.getMapView().getWidth()
					&& ptOnScreen.y  < mMapContainer.getMapView().getHeight() ))
			{
				res = true;
			}
		}
		return res;
	}
	
	
	/**
	 * Picks the data or no-data dialog page from the flag, passes its path as the url extra and
	 * opens it in an Ajx3Page; without a page framework nothing opens.
	 */
	private void startRealtimeBusPromptPage(boolean needRealTimeInfo){
	    String dialog_url = "";
	    if(needRealTimeInfo){
	        //有实时公交数据
	        dialog_url = "path://amap_bundle_realtimebus/page/common/HaveDataDialogFoxPage.page.js";
	    }else{
	        //无实时公交数据
	        dialog_url = "path://amap_bundle_realtimebus/page/common/NoDataDialogFoxPage.page.js";
	    }
	      JSONObject params = new JSONObject();
            final Intent intent = new Intent();
            intent.putExtra("url", dialog_url);
            Map<String, Object> resetData = new HashMap<String, Object>(2);
            PageParams pageParams = new PageParams(intent,resetData);
            IPageFramework pageFramework = ActivityPageHelper.getpageFramework();
            if (pageFramework == null) {
                return;
            }
            pageFramework.startPage(Ajx3Page.class, 1, pageParams, null, null);
	  }

}
