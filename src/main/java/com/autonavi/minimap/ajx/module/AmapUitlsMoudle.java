/*
 * Gives JS, under the module name AmapUitlsMoudle, an install check and launches into an external
 * map app: walk, bus and bicycle routes, a POI detail view and a market page. The three route
 * methods all go through openRoute, which builds a route URI from legal coordinates.
 * openSchemeAmap then appends sourceApplication and starts an ACTION_VIEW intent restricted to the
 * package com.autonavi.minimap, and it shows a toast if nothing handles it.
 */
package com.autonavi.minimap.ajx.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.autonavi.map.util.Utils;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.util.Config;

@AjxModule("AmapUitlsMoudle")
public class AmapUitlsMoudle extends AbstractModule {
    /**
     * This value is appended as sourceApplication to every URI opened through openSchemeAmap.
     */
    private final String SOURCE_APPLICATION = "realtimebus";
    /**
     * These route type codes become the t parameter of the route URI.
     */
    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_BICYCLE = 3;
    private final int ROUTE_TYPE_ONFOOT = 2;

    public AmapUitlsMoudle(IAjxContext context) {
        super(context);
    }

    /**
     * The result of Utils.checkAmapInstalled goes straight to the JS callback.
     */
    @AjxMethod("checkInstalled")
    public void checkInstalled(JsFunctionCallback callback) {
        callback.callback(Utils.checkAmapInstalled());
    }

    /**
     * The city codes are part of the JS signature but are not put into the URI, and the same holds
     * for the bus and bicycle variants.
     */
    @AjxMethod("openOnFootRoute")
    public void openOnFootRoute(String startName, double startLon, double startLat, String startCityCode,
                                String destName, double destLon, double destLat, String destCityCode) {
        openRoute(startName, startLon, startLat, destName, destLon, destLat, ROUTE_TYPE_ONFOOT);
    }

    @AjxMethod("openBusRoute")
    public void openBusRoute(String startName, double startLon, double startLat, String startCityCode,
                             String destName, double destLon, double destLat, String destCityCode) {
        openRoute(startName, startLon, startLat, destName, destLon, destLat, ROUTE_TYPE_BUS);
    }

    @AjxMethod("openBicycleRoute")
    public void openBicycleRoute(String startName, double startLon, double startLat, String startCityCode,
                             String destName, double destLon, double destLat, String destCityCode) {
        openRoute(startName, startLon, startLat, destName, destLon, destLat, ROUTE_TYPE_BICYCLE);
    }

    @AjxMethod("openPoiDetail")
    public void openPoiDetail(String destName, double destLat, double destLon) {
        // The name is URL-encoded, while the coordinates are appended as Java's default double
        // text, for example lat=39.9&lon=116.4.
        Uri uri = Uri.parse("amapuri://poi/detail?poiname=" + Uri.encode(destName) + "&lat=" + destLat + "&lon=" + destLon);
        openSchemeAmap(uri);
    }

    /**
     * Does not go through openSchemeAmap, so no sourceApplication is added and a missing market
     * handler is ignored without a message.
     */
    @AjxMethod("openAmapDownload")
    public void openAmapDownload() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
        goToMarket.setData(uri);
        try {
            getNativeContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openRoute(String startName, double startLon, double startLat,
                           String destName, double destLon, double destLat, int routeType) {
        StringBuilder sb = new StringBuilder();
        sb.append("amapuri://route/plan/?dev=0");
        // hasStart is cleared only inside the legal branch, so its value matters only when legal
        // stays true.
        boolean hasStart = true;
        boolean legal = true;
        // 目的地经纬度
        if (Config.checkoutLatitudeLegal(destLat) && Config.checkoutLongitudeLegal(destLon)) {
            // 起点经纬度
            if (TextUtils.isEmpty(startName)
                    || !Config.checkoutLatitudeLegal(startLat)
                    || !Config.checkoutLongitudeLegal(startLon)) {
                hasStart = false;
            }
        } else {
            legal = false;
        }
        // 部分站点缺失经纬度信息时无法算路，不跳转
        if (legal) {
            if (hasStart) {
                sb.append("&sname=").append(Uri.encode(startName));
                sb.append("&slat=").append(startLat);
                sb.append("&slon=").append(startLon);
            }
            sb.append("&dname=").append(Uri.encode(destName))
                    .append("&dlat=").append(destLat)
                    .append("&dlon=").append(destLon)
                    .append("&t=").append(routeType);
            Uri uri = Uri.parse(sb.toString());
            openSchemeAmap(uri);
        }
    }

    private void openSchemeAmap(Uri uri) {
        // The parameter is added with '&', which relies on the URI already having a query; both
        // callers build one.
        uri = Uri.parse(uri.toString() + "&sourceApplication=" + SOURCE_APPLICATION);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        // setPackage limits the intent to that one app, so if no activity in it handles the URI,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage("com.autonavi.minimap");
        try {
            getNativeContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When the target app cannot handle the URI, the user sees a long toast instead of a
            // crash.
            Toast.makeText(getNativeContext(), "请下载或升级高德地图", Toast.LENGTH_LONG).show();
        }
    }

}
