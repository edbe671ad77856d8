/*
 * Gives JS the latest device location as a JSON string and pushes updates to listeners registered
 * by key. Each instance adds a status callback to LocationInstrument when it is constructed. On
 * every status change, that callback re-queries the latest location with type 1 for each listener;
 * on error, it sends each listener the code-0 JSON. onModuleDestroy clears the listeners and
 * removes the status callback.
 */
package com.autonavi.minimap.ajx.module;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.autonavi.loc.Callback;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.loc.Locator;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.Collection;
import java.util.HashMap;

@AjxModule("LocationModule")
public class LocationModule extends AbstractModule {
    /**
     * Keyed by the name JS supplies, so registering the same key again replaces the earlier
     * callback. All access synchronizes on the map itself.
     */
    private HashMap<String, JsFunctionCallback> listenerCache = new HashMap<String, JsFunctionCallback>();

    /**
     * 定位状态监听
     */
    private Callback<Locator.Status> callback = new Callback<Locator.Status>() {
        // Iterates under the map lock, so listeners cannot be added or removed in the middle of a
        // pass.
        @Override
        public void callback(Locator.Status status) {
            // 回调定位监听
            if (listenerCache != null) {
                synchronized (listenerCache) {
                    Collection<JsFunctionCallback> listeners = listenerCache.values();
                    for (JsFunctionCallback listener : listeners) {
                        getLatestLocation(1, listener);
                    }
                }
            }
        }

        // Neither the Throwable nor isFatal is inspected: every listener receives {"code":0}.
        @Override
        public void error(Throwable e, boolean isFatal) {
            // 定位状态出错，给页面回调
            // 返回code为0的错误
            if (listenerCache != null) {
                synchronized (listenerCache) {
                    Collection<JsFunctionCallback> listeners = listenerCache.values();
                    for (JsFunctionCallback listener : listeners) {
                        String jsonFromAMapLocation = getJsonFromAMapLocation(null);
                        if (listener != null) {
                            listener.callback(jsonFromAMapLocation);
                        }
                    }
                }
            }
        }
    };


    public LocationModule(IAjxContext context) {
        super(context);
        // Each instance registers its own callback here and removes the same one in
        // onModuleDestroy.
        LocationInstrument.getInstance().addStatusCallback(callback);
    }

    public void getLatestLocationDelay(final int locType, int duration, int interval, JsFunctionCallback callback) {
    }

    @AjxMethod("getLatestLocation")
    public void getLatestLocation(int locType, JsFunctionCallback callback) {
        // When this yields null, the JSON carries only code 0.
        AMapLocation aMapLocation = LocationInstrument.getInstance().getLatestLocation(locType);
        String jsonFromAMapLocation = getJsonFromAMapLocation(aMapLocation);
        if (callback != null) {
            callback.callback(jsonFromAMapLocation);
        }
    }

    /**
     * A null key or callback returns early and leaves any existing entry under that key untouched.
     */
    @AjxMethod("setLocationListener")
    public void setLocationListener(String key, JsFunctionCallback callback) {
        synchronized (listenerCache) {
            if (key == null || callback == null || listenerCache == null) {
                return;
            }
            listenerCache.put(key, callback);
        }
    }

    @AjxMethod("removeLocationListener")
    public void removeLocationListener(String key) {
        synchronized (listenerCache) {
            if (key == null || listenerCache == null) {
                return;
            }
            listenerCache.remove(key);
        }
    }

    /**
     * With a location, code is 1 and lon, lat, citycode, adcode, name and address are added; null
     * gives just {"code":0}.
     */
    public String getJsonFromAMapLocation(AMapLocation location) {
        JSONObject object = new JSONObject();
        if (location == null) {
            object.put("code", 0);
        } else {
            object.put("code", 1);
            object.put("lon", location.getLongitude());
            object.put("lat", location.getLatitude());
            object.put("citycode", location.getCityCode());
            object.put("adcode", location.getAdCode());
            object.put("name", location.getPoiName());
            object.put("address", location.getAddress());
        }
        return object.toString();
    }

    /**
     * Clearing the map and removing the status callback stop any further pushes to JS listeners
     * from this instance.
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        if (listenerCache != null && listenerCache.size() > 0) {
            listenerCache.clear();
        }
        if (callback != null) {
            LocationInstrument.getInstance().removeStatusCallback(callback);
        }
    }
}
