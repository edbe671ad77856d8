/*
 * Helpers that check for the map app and open pages through the shared page framework. Both start
 * methods build an Intent with extras for the page script URL, the title and map flags, and the
 * JSON data. They wrap it with an empty context map into PageParams and pass it to the framework
 * from ActivityPageHelper. If there is no framework they return silently. getPageName reads the
 * top page from that same framework.
 */
package com.autonavi.map.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.pages.framework.IPageController;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageParams;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.Ajx3PageUtLogInterface;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.util.ActivityPageHelper;

import java.util.HashMap;

public class Utils {
    private static final String PACKAGE_NAME_AMAP = "com.autonavi.minimap";

    /**
     * Returns true only when the package is found with versionCode at least 6120. An older install
     * or a NameNotFoundException both give false.
     */
    public static boolean checkAmapInstalled() {
        boolean amapInstalled = false;
        try {
            PackageManager pm = MainApp.getApplication().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(PACKAGE_NAME_AMAP, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.versionCode >= 6120) {
                amapInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }

        return amapInstalled;
    }

    public static void startHomeCompanyPage() {
        JSONObject pageData = new JSONObject();
        Intent intent = new Intent();
        intent.putExtra("url", "path://amap_bundle_realtimebus/page/homecompany/SetHomeCompanyFoxPage.page.js");
        intent.putExtra("showmap", false);
        intent.putExtra("showtitle", true);
        intent.putExtra("title", "通勤地址");
        intent.putExtra("dialog", false);
        intent.putExtra("data", pageData.toString());

        final HashMap<String, Object> pageContext = new HashMap<String, Object>(2);

        PageParams pageParams = new PageParams(intent, pageContext);

        IPageFramework pageFramework = ActivityPageHelper.getpageFramework();

        if(pageFramework == null) {
            return;
        }
        // The second argument is 1 here, while the bus-route dialog passes 16.
        pageFramework.startPage(Ajx3Page.class, 1, pageParams, null, null);
    }

    public static void startRequestBusRoutePage(boolean amapInstalled, String stopName, double lat, double lon) {

        JSONObject pageData = new JSONObject();

        // With the app installed, the dialog data describes a bus route that ends at the stop. The
        // start has an empty name and 9999 for both coordinates.
        if (amapInstalled) {
            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("startName", "");
            data.put("startlon", 9999);
            data.put("startlat", 9999);
            data.put("endName", stopName);
            // The method takes lat before lon, but each is stored under its own key, endlon and
            // endlat.
            data.put("endlon", lon);
            data.put("endlat", lat);
            param.put("type", "bus");
            param.put("data", data);
            pageData.put("param", param);
            pageData.put("msg", "打开高德地图 查看公交规划");
        } else {
            JSONObject param = new JSONObject();
            param.put("type", "download");
            pageData.put("param", param);
            pageData.put("msg", "请下载或升级 高德地图");
        }


        Intent intent = new Intent();
        intent.putExtra("url", "path://amap_bundle_realtimebus/page/common/ConfirmDialogFoxPage.page.js");
        intent.putExtra("showmap", false);
        intent.putExtra("showtitle", false);
        intent.putExtra("title", "");
        // Unlike the home/company page, this one opens as a dialog with no title bar and adds
        // page-logging name and spm extras.
        intent.putExtra("dialog", true);
        intent.putExtra("data", pageData.toString());
        intent.putExtra("log_page_name", "Page_realtime_popup");
        intent.putExtra("log_page_spm", "a2l0k.realtime-popup");

        final HashMap<String, Object> pageContext = new HashMap<String, Object>(2);

        PageParams pageParams = new PageParams(intent, pageContext);

        IPageFramework pageFramework = ActivityPageHelper.getpageFramework();

        if(pageFramework == null) {
            return;
        }
        pageFramework.startPage(Ajx3Page.class, 16, pageParams, null, null);
    }

    /**
     * Returns the UT page name of the framework's internal top page, or null when there is no
     * framework or that page does not implement Ajx3PageUtLogInterface.
     */
    public static String getPageName() {
        IPageFramework pageFramework = ActivityPageHelper
                .getpageFramework();
        if(pageFramework == null) {
            return null;
        }

        IPageController targetController =
                pageFramework.getInternalTopPage();

        if(targetController instanceof Ajx3PageUtLogInterface) {
            return ((Ajx3PageUtLogInterface) targetController).getUTPageName();
        }
        return null;
    }

}
