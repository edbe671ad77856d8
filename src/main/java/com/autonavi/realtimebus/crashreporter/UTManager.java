/*
 * Wraps UTAnalytics page and click tracking behind a lazily created singleton. init must run
 * first: it gives the SDK the application, the app's version code and the configured channel. It
 * also turns off automatic page tracking, so pages are recorded only through startPage and
 * stopPage, which bracket a page's visibility. addClickLog sends control hits and can attach
 * properties to the next page.
 */
package com.autonavi.realtimebus.crashreporter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.autonavi.amap.ConfigerHelper;
import com.autonavi.realtimebus.MainApp;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

public class UTManager {

    private static UTManager instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static UTManager getInstance() {
        if (instance == null) {
            synchronized (UTManager.class) {
                if (instance == null) {
                    instance = new UTManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Read once here and captured by getUTChannel below, so the SDK keeps this value even if
        // the configured channel changes later.
        final String channel = ConfigerHelper.getInstance().getChannel();
        UTAnalytics.getInstance().setAppApplicationInstance(MainApp.getApplication(), new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                // Recomputed on every call instead of being cached.
                return packageCode(MainApp.getApplication());
            }

            @Override
            public String getUTChannel() {
                return channel;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication("YOUR_APP_KEY");
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                // Returning true turns off UT's own crash capture, and no crash listener is
                // supplied below.
                return true;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isUTLogEnable() {
                return false;
            }
        });
        UTAnalytics.getInstance().turnOffAutoPageTrack();
    }

    /**
     * 日志通用入口
     *
     * @param className
     * @param pageName
     */
    public void startPage(Object className, String pageName) {
        // Pair each call with stopPage on the same className object, which calls pageDisAppear.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(className, pageName);

    }

    /**
     * 日志通用入口
     *
     * @param className
     * @param spmB
     */
    public void stopPage(Object className, String spmB) {
        // A null or empty spmB skips the property update, but the page is still closed below.
        if (!TextUtils.isEmpty(spmB)) {
            String[] strings = spmB.split("\\.");
            // A two-part value gains two trailing segments, so "a.b" becomes "a.b.0.0". Values
            // with any other number of parts, such as "a.b.c", are sent unchanged.
            if (strings != null && strings.length == 2) {
                spmB += ".0.0";
            }

            HashMap<String, String> outPro = new HashMap<String, String>();
            outPro.put("spm-cnt", spmB);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(className, outPro);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(className);
    }

    /**
     * 日志按钮专用入口
     *
     * @param pagename   自己页面的pageid
     * @param buttonName 按钮名称，其中的"pageid_"前缀会被去掉
     * @param nextPage   要跳的页面的pageid，可以为空
     */
    public void addClickLog(String pagename, String buttonName, String nextPage, boolean isPeek, HashMap<String, String> propertyMap) {
        if (!TextUtils.isEmpty(buttonName)) {
            // Removes every occurrence of pagename followed by an underscore. For example, page
            // "Home" and button "Home_search" give "search".
            buttonName = buttonName.replace(pagename + "_", "");
        }
        UTHitBuilders.UTControlHitBuilder utb = new UTHitBuilders.UTControlHitBuilder(pagename, buttonName);
        utb.setProperties(propertyMap);
        // nextPage is recorded only when isPeek is also true; otherwise it has no effect.
        if (!TextUtils.isEmpty(nextPage)) {
            if (isPeek) {
                Map<String, String> peekExpoMap = new HashMap<String, String>();
                // Sets nextPage as the spm-url property handed to the tracker for the next page.
                peekExpoMap.put("spm-url", nextPage);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(peekExpoMap);
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(utb.build());
    }

    public void updateNextPageProperties(HashMap<String, String> propertyMap) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(propertyMap);
    }

    public void clearNextPageProperties() {
        HashMap<String, String> propertyMap = new HashMap<>();
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(propertyMap);
    }

    /**
     * Returns the app's versionCode as a string, or "0" when the package lookup fails.
     */
    public String packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            code = manager.getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code + "";
    }
}
