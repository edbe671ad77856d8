/*
 * Extends the base map container with a floating control layer inflated from a layout, holding a
 * GPS button, a compass, a traffic toggle and a settings button. A GPSControl becomes the map's
 * location source. A MapManager receives the map's click, long-click, marker, touch and camera
 * events, and reports bearing changes back through compassChange. The constructor builds these in
 * a fixed order, and release removes the same map callbacks and the location-status callback. A
 * GPS tap either starts a 20-second background check for a first fix or centres the camera on the
 * current location.
 */
package com.autonavi.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageParams;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.map.controller.GPSControl;
import com.autonavi.map.controller.MapManager;
import com.autonavi.map.listener.MapCoveredLinstener;
import com.autonavi.map.util.Utils;
import com.autonavi.map.view.MapCompass;
import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.crashreporter.UTManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.LogUtil;
import com.autonavi.realtimebus.util.SharePreferenceUtils;

import java.util.HashMap;

public class MapContainer extends BaseMapContainer implements MapGPSButton.OnGpsClickListener, View.OnClickListener, CompassChangeListener {

	// 悬浮view容器
	private RelativeLayout mMapSuspendBtnView;

	// 控制gps开关的对象
	private GPSControl mGPSControl;

	//控制地图ui的对象
	private MapManager mapManager;

	//地图gps按钮
	private MapGPSButton gpsButton;
	//地图指南针
	private MapCompass compass;
	
	//路况开关
	private ImageView tmcView;

	//设置按钮
	private ImageView settingView;
	
	//实时定位的监视线程
	private LocationTimer locationTimer = null;
	

	/**
	 * 设置事件监听器
	 */
	private  MapCoveredLinstener mapCoveredListener;

	/**
	 * 获得gps按钮
	 * @return
     */
	public MapGPSButton getGpsButton(){
		return gpsButton;
	}

	/**
	 * 获得设置按钮
	 * @return
     */
	public ImageView getSettingView(){
		return settingView;
	}

	/**
	 * 获得路况按钮
	 * @return
     */
	public ImageView getTmcView(){
		return tmcView;
	}


	public MapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The order matters. initSuspendView assigns gpsButton, which initGPSControl hands on.
		// mapManager must exist before setListener registers it.
		initSuspendView();

		//初始化gps按钮的控制器
		initGPSControl();
		// The manager gets this container, then registers this class for the compass updates it
		// reports.
		initMapManager();

		setListener();
	}

	private void initGPSControl() {

		// The controller keeps a reference to this container, and the map then asks it for
		// locations once it is set as the source.
		mGPSControl = new GPSControl(this);

		//设置自定义的定位源
		MapContainer.this.getMapView().getMap().setLocationSource(mGPSControl);

		// gpsButton is assigned in initSuspendView; calling this first would hand on null.
		mGPSControl.setGpsButton(gpsButton);
	}

	/**
	 * 初始化事件监听的控制器
	 */
	private void initMapManager() {
		mapManager = new MapManager(this);
		mapManager.setCompassChangeListener(this);
	}

	private void setListener() {
		//地图移动中心的监听器
		setMapAnimMoveCenterChange(mapManager);

		getMapView().getMap().setOnMapClickListener(mapManager);

		getMapView().getMap().setOnMapLongClickListener(mapManager);

		//item的事件监听

		getMapView().getMap().setOnMarkerClickListener(mapManager);

		//地图动作事件的监听
		getMapView().getMap().setOnMapTouchListener(mapManager);

		getMapView().getMap().setOnCameraChangeListener(mapManager);
		
		//地图加载完成后注册定位状态回调
		getMapView().getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				// The status callback is only registered after the map reports it has loaded;
				// release removes it whether or not that happened.
				LocationInstrument.getInstance().addStatusCallback(getGPSControl());
			}
		});
	}

	/**
	 * 释放掉用到的资源
	 */
	public void release() {
		// Clears each map callback that setListener registered on the map and the location source,
		// so the map no longer calls into the manager or GPS controller after release.
		getMapView().getMap().setOnCameraChangeListener(null);
		getMapView().getMap().setOnMapTouchListener(null);
		getMapView().getMap().setOnMapClickListener(null);
		getMapView().getMap().setOnMapLongClickListener(null);
		this.getMapView().getMap().setLocationSource(null);
		getMapView().getMap().setOnMarkerClickListener(null);
		//定位数据销毁，先销毁定位线程
		getMapView().getMap().setMyLocationEnabled(false);
		LocationInstrument.getInstance().removeStatusCallback(getGPSControl());
	}

	public void initSuspendView() {
		//加载悬浮按钮
		mMapSuspendBtnView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.suspend_view, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.worldmapBottomInteractiveView);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.worldmapTopInteractiveView);
		mMapSuspendBtnView.setLayoutParams(layoutParams);

		//定义gps按钮
		gpsButton = (MapGPSButton) mMapSuspendBtnView.findViewById(com.autonavi.realtimebus.R.id.GpsButton);
		//设置gps的状态
		gpsButton.setGpsState(MapGPSButton.STATE_OFF);
		//设置gps的点击事件监听
		gpsButton.setGpsOnclickListener(this);
		//指南针
		compass = (MapCompass) mMapSuspendBtnView.findViewById(com.autonavi.realtimebus.R.id.Compass);
		//设置自定义指南针
		compass.setCompassRes(R.drawable.world_compass_idle_tool);
		compass.setOnClickListener(this);
		//路况按钮
		tmcView = (ImageView) mMapSuspendBtnView.findViewById(R.id.tmc_btn);
		//按保存的设置初始化路况
		setTmcState(false);

		tmcView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> pageArgs = new HashMap<>();
				pageArgs.put("from", Utils.getPageName());
				UTManager.getInstance().addClickLog("Page_realtime_mapview","Page_realtime_mapview_traffic" , "a2l0k.realtime-mapview.mapview.traffic",false, pageArgs);
				// true flips the saved setting, then refreshes the icon and traffic layer to
				// match.
				setTmcState(true);
			}
		});

		tmcView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so nothing extra happens on a
				// long press.
				return false;
			}
		});
		//设置按钮
		settingView = (ImageView) mMapSuspendBtnView.findViewById(com.autonavi.realtimebus.R.id.setting);
		settingView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		settingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> pageArgs = new HashMap<>();
				pageArgs.put("from", Utils.getPageName());
				UTManager.getInstance().addClickLog("Page_realtime_mapview","Page_realtime_mapview_setting" , "a2l0k.realtime-mapview.mapview.setting",false, pageArgs);
				//跳去setting页面
				Intent intent = new Intent();
				intent.putExtra("url", "path://amap_bundle_realtimebus/page/setting/SettingPageFox.page.js");
				intent.putExtra("showmap", false);
				intent.putExtra("showtitle", true);
				intent.putExtra("title", "设置");

				HashMap<String, Object> data = new HashMap<>(2);
				PageParams pageParams = new PageParams(intent, data);
				// With no page framework, the click is still logged but no settings page opens.
				IPageFramework framework = ActivityPageHelper.getpageFramework();
				if(framework == null){
					return ;
				}
				framework.startPage(Ajx3Page.class, 1, pageParams, null, null);
			}
		});
	}
	
	
	
	/**
	 * Reads the saved traffic flag, defaulting to true, and when bChange is set writes and uses
	 * its inverse. Example: saved on with bChange true stores off, shows the closed icon and
	 * disables traffic on the map. A null tmcView skips everything, including the write.
	 */
	private void setTmcState(boolean bChange) {
		if(null !=tmcView) {
			SharePreferenceUtils sf = new SharePreferenceUtils(SharePreferenceUtils.SharePreferenceName.setting);
			boolean isOpenTmc = sf.getBooleanValue(SharePreferenceUtils.SharePreferenceKeyEnum.tmc, true);
			if (bChange) {
				sf.putBooleanValue(SharePreferenceUtils.SharePreferenceKeyEnum.tmc, !isOpenTmc);
				if (isOpenTmc) {
					isOpenTmc = false;
				} else {
					isOpenTmc = true;
				}
			}

			if (isOpenTmc) {
				tmcView.setImageResource(R.mipmap.tmc_open);
			} else {
				tmcView.setImageResource(R.mipmap.tmc_close);
			}
			getMapView().getMap().setTrafficEnabled(isOpenTmc);
		}
	}
	

	/**
	 * 设置 悬浮view的下间距
	 *
	 * @param bottomMargin 不能小于0
	 **/
	public void setBottomMargin(int bottomMargin) {
		if (isSuspendBtnViewinited()) {

			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mMapSuspendBtnView.getLayoutParams();

			// An unchanged margin is skipped, which avoids a relayout and a repeated coverLogo
			// call.
			if (null != lp && lp.bottomMargin != bottomMargin) {
				lp.bottomMargin = bottomMargin;
				mMapSuspendBtnView.setLayoutParams(lp);
				//覆盖地图的高度发生变化
				coverLogo(bottomMargin);
			}

		}
	}

	/**
	 * 设置 悬浮view的上间距
	 *
	 * @param topMargin 不能小于0
	 **/
	public void setTopMargin(int topMargin) {

		if (isSuspendBtnViewinited()) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mMapSuspendBtnView.getLayoutParams();
			if (null != lp && lp.topMargin != topMargin) {
				lp.topMargin = topMargin;
				mMapSuspendBtnView.setLayoutParams(lp);
			}
		}
	}

	/**
	 * 设置指南针的显示或者消失
	 *
	 * @param visable
	 */
	public void setCompassVisible(boolean visable) {
		compass.setVisibility(visable ? View.VISIBLE : View.GONE);
	}


	public boolean isSuspendBtnViewinited() {
		return null != mMapSuspendBtnView;
	}

	/**
	 * 返回悬浮view
	 *
	 * @return
	 */
	public View getMapSuspendBtnView() {
		return mMapSuspendBtnView;
	}

	/**
	 * 返回地图控制器
	 *
	 * @return
	 */
	public MapManager getMapManager() {
		return mapManager;
	}

	/**
	 * 返回定位的控制器
	 *
	 * @return
	 */
	public GPSControl getGPSControl() {
		return mGPSControl;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onClick(View v) {
		// Only the GPS button and compass use this listener; the traffic and settings buttons have
		// their own.
		if (v.getId() == com.autonavi.realtimebus.R.id.GpsButton) {
			LogUtil.log("world","GpsButton");
			HashMap<String, String> pageArgs = new HashMap<>();
			pageArgs.put("from", Utils.getPageName());
			UTManager.getInstance().addClickLog("Page_realtime_mapview","Page_realtime_mapview_location" , "a2l0k.realtime-mapview.mapview.location",false, pageArgs);
			this.onGPSButtonClick();
		} else if (v.getId() == com.autonavi.realtimebus.R.id.Compass) {
			//指南针点击事件
			try {
				if (null!=getMapView()) {
					// Bearing 0 turns the map back to north-up; any exception from the map is
					// printed and otherwise ignored.
					getMapView().getMap().moveCamera(CameraUpdateFactory.changeBearing(0));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void onGPSButtonClick() {
		// A tap on the off button (which the touch has already moved to state 3) shows a toast and
		// starts the 20 s check. Any other state centres on the current location at zoom 16 and
		// sets state 2. A null location returns without changing the state.
		if (gpsButton.getGpsState() == MapGPSButton.STATE_OFF_FOCUS) {
			ToastHelper.showToast(MainApp.getApplication().getResources().getText(R.string.world_ic_loc_wait_position).toString());
			this.checkLocationStatus();
		}else {
			try {
				Location location = getMapView().getMap().getMyLocation();
				if (location == null) {
					return;
				}
				LatLng latlng = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Goes through the base moveCamera, which also resets the screen centre point
				// before moving to Config.ZOOM_CENTER.
				moveCamera(latlng, Config.ZOOM_CENTER);
				// The lock-centre state is set only after a successful move; an exception from the
				// map leaves the old state in place.
				gpsButton.setGpsState(MapGPSButton.STATE_LOCKCENTER);
				//恢复底部的覆盖
				coveredMapHeightChange(Config.MapCoveredHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 定位20s监听,超过20秒仍无定位数据时提示定位失败
	 */
	public void checkLocationStatus() {
		// A new timer is started only when none exists or the last one is no longer flagged as
		// running, so taps while it runs do not add more threads.
		if (locationTimer==null||!locationTimer.isRunning()) {
			locationTimer = new LocationTimer();
			locationTimer.start();
		}

	}

	/**
	 * 取消掉定位，可检查是否运行
	 */
	public void cancelLocationCheckIfNeeded() {
		if(null !=locationTimer&&locationTimer.isRunning()) {
			// Cancelling clears the flag and interrupts the sleep, so the timer ends without a
			// failure toast.
			locationTimer.cancel();
		}
	}

	@Override
	public void compassChange(int bearing) {
		if (null != compass) {
			compass.setCameraBearing(bearing);
		}
	}

	/**
	 * 返回周边被覆盖的事件
	 * @param mapCoveredListener
	 */
	public void setMapCoveredListener(MapCoveredLinstener mapCoveredListener) {
		this.mapCoveredListener = mapCoveredListener;
	}

	/**
	 * 获取底部被覆盖的高度改变之后
	 * @param coveredHeight
	 */
	public void coveredMapHeightChange(int coveredHeight) {
		if (null != mapCoveredListener) {
			mapCoveredListener.coveredChange(coveredHeight);
		}
	}

	/**
	 * 定位的一个计时器
	 */
	private class LocationTimer extends Thread {

		/**
		 * Written by cancel on the calling thread and read by run on the timer thread, so volatile
		 * makes each side see the other's writes.
		 */
		private volatile boolean bLocationTimer = false;

		public LocationTimer() {
			super("LocationTimer");
		}

		@Override
		public void run() {
			if (bLocationTimer) {
				return ;
			}
			bLocationTimer = true;
			try {
				// 20000 ms is the 20-second wait; an interrupt from cancel jumps to the catch and
				// then to the final reset.
				sleep(20000);
				if (bLocationTimer) {
					//20秒后 ，如果仍然没有定位数据，认为是定位失败
					Location loc = LocationInstrument.getInstance().getLatestLocation(5);
					if (null == loc) {
						ToastHelper.showToast(MainApp.getApplication().getResources().getText(R.string.world_ic_loc_fail).toString());
						bLocationTimer = false;
						return;
					}
				} else {
					//当前定位已取消
					return;
				}
			} catch (InterruptedException e) {

			}
			// Reached on a found location or after an interrupt, so isRunning reports false and a
			// later check can start a new timer.
			bLocationTimer = false;
		}

		protected boolean isRunning() {
			return bLocationTimer;
		}

		protected void cancel() {
			//当前定位已取消
			bLocationTimer = false;

			// Interrupting wakes the thread from sleep at once instead of letting it wait out the
			// full 20 seconds.
			this.interrupt();

		}
	}

}
