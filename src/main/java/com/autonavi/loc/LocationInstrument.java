/*
 * Wraps one shared AMap location client for the app and keeps the latest good fix. getInstance
 * creates it on first use; the private constructor applies getDefaultOption and registers this
 * object as the client's listener. doStartLocate and doStopLocate drive the client.
 * onLocationChanged stores each good result, optionally overwritten by mock values, with a
 * timestamp and signals it through a LocHandler on the main looper, which informs callbacks added
 * through addStatusCallback. getLatestLatLon and getLatestLocation read the fix back and can
 * reject it when too old.
 */
package com.autonavi.loc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.MockLocation;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 基于高德的定位工具类
 * 
 */
public class LocationInstrument implements AMapLocationListener {
    /**
     * Last fix with error code 0; a failed result leaves the previous fix in place.
     */
    private AMapLocation amapLocation;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;
    private Object callbacksLock;

    private HashSet<Callback<Locator.Status>> mCallbacks = new HashSet<Callback<Locator.Status>>();
    /**
     * Bound to the main looper, so status callbacks always run on the main thread.
     */
    private LocHandler mHandler = new LocHandler(this, Looper.getMainLooper());

    private volatile boolean isStartLoc = false;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile LocationInstrument instance;
    /**
     * Counts start requests; doStopLocate sets it back to 0.
     */
    AtomicInteger requireCount = new AtomicInteger(0);
    private boolean isGpsFirewareExist = false;
    private boolean isGpsPermission = false;

    private static final String FEATURE_LOCATION_GPS = "android.hardware.location.gps";

    /** 定位成功 消息 */
    protected static final int MSG_ONLOCATION_OK           = 0xf0;
    /** 定位失败 消息 */
    protected static final int MSG_ON_LOCATION_FAIL        = 0xf1;
    /** 定位结果 原始消息 */
    protected static final int MSG_ONLOCATION_ORIGINAL_OK  = 0xf2;
    /** GPS定位成功 消息 */
    protected static final int MSG_ON_LOCATION_GPS_SUCCESS = 0xf3;
    
    /** 获取的地址信息更新时间 **/
    private static long updateLocationTime;

    /**
     * The lock is taken only while no instance exists; later calls return it without locking.
     */
    public static LocationInstrument getInstance() {
        if (instance == null) {
            synchronized (LocationInstrument.class) {
                if (instance == null) {
                    instance = new LocationInstrument();
                }
            }
        }
        return instance;
    }


    public AMapLocationClient getLocationClient() {
        return mlocationClient;
    }

    /**
     * 最近一次定位的经纬度
     *
     * @param timeStamp 有效时长（分钟），大于0时超时返回null
     * @return
     */
    public LatLng getLatestLatLon(int timeStamp) {
        if (amapLocation == null) {
            LogUtil.log("mylog", "amapLocation: null");
            return null;
        }else {
        	LogUtil.log("mylog", "amapLocation: getLatestLatLon");
        	LogUtil.log("mylog", "amapLocation: updateLoctionTime: "+updateLocationTime);
        	LogUtil.log("mylog", "amapLocation: systemtime: "+System.currentTimeMillis());
        	// Minutes become milliseconds: timeStamp 5 rejects fixes older than 300000 ms, and 0
        	// or less disables the check. The product is int arithmetic, so it holds up to 35791
        	// minutes.
        	if (timeStamp > 0 && System.currentTimeMillis() - updateLocationTime > timeStamp *60 *1000) {
        		return null;
        	}
        	LogUtil.log("mylog", "amapLocation: amaplocation");
        	return new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        }
    }
    
    /**
     * 最近一次定位的地址内容
     *
     * @param timeStamp 有效时长（分钟），大于0时超时返回null
     * @return
     */
    public AMapLocation getLatestLocation(int timeStamp) {
        if (amapLocation == null) {
            LogUtil.log("mylog", "amapLocation: null");
            return null;
        }else {
        	LogUtil.log("mylog", "amapLocation: getLatestLocation");
        	LogUtil.log("mylog", "amapLocation: updateLoctionTime: "+updateLocationTime);
        	LogUtil.log("mylog", "amapLocation: systemtime: "+System.currentTimeMillis());
        	// Same age rule as getLatestLatLon, but the full location is returned.
        	if (timeStamp > 0 && System.currentTimeMillis() - updateLocationTime > timeStamp *60 *1000) {
        		return null;
        	}
        	LogUtil.log("mylog", "amapLocation: amaplocation");
        	return amapLocation;
        }
    }

    /**
     * 最近一次定位到的信息，内容有效性由外部进行判断
     *
     * @return null 表示从未进行过定位
     */
    @Deprecated
    public AMapLocation getLatestLocation() {
        // No age check; the result may be arbitrarily old.
        return amapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (mapLocation != null) {
            // 定位正常
            if (mapLocation.getErrorCode() == 0) {
            	LogUtil.log("mylog", "amapLocation: update");
                // An empty POI name becomes a fixed placeholder, so it is never empty after this
                // line.
                if (TextUtils.isEmpty(mapLocation.getPoiName())) {
                    mapLocation.setPoiName("未知地名");
                }
                amapLocation = mapLocation;
                // mapLocation and amapLocation are the same object. When neither mock value is
                // 1000, latitude and longitude are always replaced. Adcode, city code and POI are
                // replaced only if already non-empty, so the POI is always replaced.
                if (MockLocation.getMocklon() != 1000 && MockLocation.getMocklat() != 1000) {
                    // 根据辅助工具把高德定位到的数据进行替换
                    amapLocation.setLatitude(MockLocation.getMocklat());
                    amapLocation.setLongitude(MockLocation.getMocklon());
                    if (!TextUtils.isEmpty(mapLocation.getAdCode())) {
                        mapLocation.setAdCode(MockLocation.getAdcode());
                    }
                    if (!TextUtils.isEmpty(mapLocation.getCityCode())) {
                        mapLocation.setCityCode(MockLocation.getCitycode());
                    }
                    if (!TextUtils.isEmpty(mapLocation.getPoiName())) {
                        mapLocation.setPoiName(MockLocation.getPoiName());
                    }
                }
                // Set before the message is posted, so a listener calling getLatestLocation sees
                // the new time.
                updateLocationTime = System.currentTimeMillis();
                mHandler.sendEmptyMessage(MSG_ONLOCATION_OK);
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                amapLocation.getAddress();//地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                amapLocation.getAoiName();//获取当前定位点的AOI信息
                amapLocation.getPoiName();//获取当前定位点的POI信息
            } else {
                // 定位失败
                mHandler.obtainMessage(MSG_ON_LOCATION_FAIL, mapLocation.getErrorInfo()).sendToTarget();
                LogUtil.log("mylog", "location Error, ErrCode:"
                        + mapLocation.getErrorCode() + ", errInfo:"
                        + mapLocation.getErrorInfo());
            }
        }
    }

    public AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Continuous high-accuracy updates every 2000 ms with address lookup and a 30000 ms
        // network timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setGpsFirst(false);//设置是否gps优先
        option.setHttpTimeOut(30000);//设置网络请求超时时间
        option.setInterval(2000);//设置定位间隔
        option.setNeedAddress(true);//设置是否返回逆地理地址信息
        option.setOnceLocation(false);//设置是否单次定位
        option.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is static, so it affects every client in the process, not just this
        // option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        option.setSensorEnable(false);//设置是否使用传感器
        option.setWifiScan(true); //设置是否开启wifi扫描
        option.setLocationCacheEnable(true); //设置是否使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return option;
    }

    private LocationInstrument() {
        // The application from MainApp must be available when getInstance first runs.
        mlocationClient = new AMapLocationClient(MainApp.getApplication());
        mLocationOption = getDefaultOption();
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mlocationClient.setLocationListener(this);

    }

    public void addStatusCallback(Callback<Locator.Status> cb) {
        mHandler.addStatusCallback(cb);
    }

    public void removeStatusCallback(Callback<Locator.Status> cb) {
        mHandler.removeStatusCallback(cb);
    }

    /** 当前是否正在定位 */
    public synchronized boolean isLocating() {
        return isStartLoc;
    }

    public void updateOption(AMapLocationClientOption option) {
        if (option != null) {
            // A null option keeps the current one, which is still applied again to the client.
            mLocationOption = option;
        }
        mlocationClient.setLocationOption(mLocationOption);
    }

    public synchronized void doStartLocate() {
        if (mlocationClient == null) {
            return;
        }
        // Already running: only the counter grows; the client is not started again.
        if (isStartLoc) {
            requireCount.getAndIncrement();
            return;
        }

        try {
            // If startLocation throws, the error is swallowed, isStartLoc stays false and the
            // count is unchanged.
            mlocationClient.startLocation();
            isStartLoc = true;
            requireCount.getAndIncrement();
        } catch (Throwable e) {
        }
    }

    private synchronized void checkGpsFireware() {
        PackageManager pm = MainApp.getApplication().getPackageManager();
        // True only when a package manager exists and reports the GPS hardware feature.
        isGpsFirewareExist = pm != null && pm.hasSystemFeature(FEATURE_LOCATION_GPS);
    }

    private void checkGpsPermission() {
        // 判断GPS使用权限
        try {
            LocationManager locationManager = (LocationManager) MainApp.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // The provider state is discarded; only whether this call throws decides
            // isGpsPermission.
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isGpsPermission = true;
        } catch (Throwable t) {
            LogUtil.log("gps", "GPS模块不存在或没有添加GPS使用权限或用户关闭了当前应用的GPS使用权限.");
            isGpsPermission = false;
        }
    }

    public synchronized void doStopLocate() {
        if (mlocationClient == null) {
            return;
        }
        try {
            // Flag and counter are cleared before stopping, whatever the count was. One call ends
            // location for all starters, and the flag is false even if stopLocation throws.
            isStartLoc = false;
            requireCount.set(0);
            mlocationClient.stopLocation();
        } catch (Throwable e) {
            ;
        }
    }
}
