/*
 * Exposes helper calls to script pages under the module name util_module, each acting on the
 * activity returned by ActivityPageHelper.getLastActivity(). The calls open the system location
 * settings, copy text to the clipboard and launch another app's launcher activity, view a URL,
 * report the app's version name, and ask a remote service whether a city code supports realtime
 * bus data. Each method looks up the activity when it is called instead of holding one, so it acts
 * on whichever activity is last at that moment. The version name is returned to the callback
 * synchronously, while the city check answers later from the request's success callback.
 */
package com.autonavi.minimap.ajx.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.realtimebus.check_city.SupportCheckedCity;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusCheckCity;
import com.autonavi.map.util.CityCodeUtils;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.util.ActivityPageHelper;

import java.util.List;

@AjxModule("util_module")
public class UtilModule extends AbstractModule {
    public UtilModule(IAjxContext context) {
        super(context);
    }

    /**
     * 弹出打开系统GPS设置页面
     */
    @AjxMethod("pop_gps_setting_dialog")
    public void popGPSSettingDialog() {
        Activity activity = ActivityPageHelper.getLastActivity();
        // ACTION_LOCATION_SOURCE_SETTINGS opens the system screen where location providers are
        // switched on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * 打开微信客户端
     */
    @AjxMethod("open_wechat")
    public void openWechat(String text) {
        Activity activity = ActivityPageHelper.getLastActivity();
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before the launch is tried, so the text stays copied even when the
        // target app is missing and only the toast appears.
        ClipData clip = ClipData.newPlainText("", text);
        cmb.setPrimaryClip(clip);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of
            // this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is thrown when the package or component named above is not
            // installed, and it is the only failure here that becomes a message the user sees.
            Toast.makeText(activity, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 打开网址
     */
    @AjxMethod("open_url")
    public void openUrl(String url) {
        Activity activity = ActivityPageHelper.getLastActivity();
        Uri uri = Uri.parse(url);
        // The scheme is not checked, so the system chooses whichever app handles ACTION_VIEW for
        // this URI; when none does, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前应用的版本名，非版本号ID
     */
    @AjxMethod("get_version_name")
    public void getVersionName(JsFunctionCallback callback) {
        String ver = null;
        Activity activity = ActivityPageHelper.getLastActivity();
        PackageManager manager = activity.getPackageManager();
        try {
            // Flags 0 asks only for the basic PackageInfo, and versionName is the user-facing
            // string such as "1.2.3", not the numeric version code.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            ver = info.versionName;
            if (callback != null) {
                callback.callback(ver);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the callback is never called and the script side gets
            // no answer.
            e.printStackTrace();
        }
    }

    /**
     * 根据cityCode判断是否支持实时公交
     */
    @AjxMethod("check_adcode")
    public void checkCityCode(final String cityCode, final JsFunctionCallback callback) {
        // Without a callback no one hears the answer, so no request is made. An empty or
        // non-integer code answers false without making a request.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(cityCode) || !CityCodeUtils.isInteger(cityCode)) {
            callback.callback(Boolean.valueOf(false));
            return;
        }
        // The user key is looked up under a fixed service name and is sent with the request.
        String userKey = RequestManager.getUserKey("lbs.amap.com.normal");
        // 发起请求
        ReqRealtimeBusCheckCity busCheckCity = new ReqRealtimeBusCheckCity(userKey, cityCode);
        busCheckCity.doRequest(new ProtocolManager.BaseCallback(callback) {
            @Override
            public void onSuccess(BaseRequest request) {
                ReqRealtimeBusCheckCity checkCityRequest = (ReqRealtimeBusCheckCity) request;
                List<SupportCheckedCity> list = checkCityRequest.getSupportCheckedCities();
                boolean result = false;
                // The loop stops at the first entry whose adcode equals cityCode, ignoring case.
                // For cityCode "310000" with entries [{310000, isSupport 0}, {310000, isSupport
                // 1}], the result is false because the second entry is never reached. When no
                // entry matches, result stays false.
                for (int i = 0; i < list.size(); i++) {
                    // 匹配查询的cityCode
                    if (list.get(i).getAdcode().equalsIgnoreCase(cityCode)) {
                        if (list.get(i).isSupport() == 1) {
                            result = true;
                        }
                        break;
                    }
                }
                // On success the callback is answered exactly once, with a Boolean.
                callback.callback(Boolean.valueOf(result));
            }
        });
    }
}
