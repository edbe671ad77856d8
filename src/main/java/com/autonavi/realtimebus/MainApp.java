/*
 * Sets up process-wide services when the application starts. It stores itself in a static field
 * for later lookup. It builds the page engine's config from the bundle list in assets, and
 * registers native modules and custom views with that engine. It then starts analytics,
 * notification channels and push registration. readBaseAjxInfo reads the asset through
 * decodeAssetResData, fills the two bundle collections and turns them into the string handed to
 * AjxFileInfo, all inside onCreate in the order written.
 */
package com.autonavi.realtimebus;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.autonavi.common.utils.ToastHelper;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.minimap.ajx.Ajx3BundleFileInfo;
import com.autonavi.minimap.ajx.AjxNetworkClient;
import com.autonavi.minimap.ajx.module.AmapUitlsMoudle;
import com.autonavi.minimap.ajx.module.IntentModule;
import com.autonavi.minimap.ajx.module.LocationModule;
import com.autonavi.minimap.ajx.module.LogcatModule;
import com.autonavi.minimap.ajx.module.MapMoudle;
import com.autonavi.minimap.ajx.module.ModuleNetwork;
import com.autonavi.minimap.ajx.module.PageSuspendModule;
import com.autonavi.minimap.ajx.module.ProtocolManager;
import com.autonavi.minimap.ajx.module.RouteLineModule;
import com.autonavi.minimap.ajx.module.UTModule;
import com.autonavi.minimap.ajx.module.UtilModule;
import com.autonavi.minimap.ajx.module.VoiceModule;
import com.autonavi.minimap.ajx.module.WidgetMoudle;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.AjxConfig;
import com.autonavi.minimap.ajx3.AjxConstant;
import com.autonavi.minimap.ajx3.IJsRuntimeExceptionListener;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.platform.ackor.IAjxFileReadListener;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.autonavi.minimap.ajx3.widget.Ajx3LoadingPointView;
import com.autonavi.minimap.ajx3.widget.Ajx3LoadingView;
import com.autonavi.minimap.ajx3.widget.Ajx3RealTimeIcon;
import com.autonavi.minimap.ajx3.widget.lottie.Ajx3Lottie;
import com.autonavi.realtimebus.crashreporter.CrashreporterManager;
import com.autonavi.realtimebus.crashreporter.RealTimeSecurityManager;
import com.autonavi.realtimebus.crashreporter.UTManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.LogUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MultiDexApplication so classes beyond the first dex file can be loaded on older platform
 * versions.
 */
public class MainApp extends MultiDexApplication {

    /**
     * Null until onCreate assigns it; getApplication and the security init in initAuiEngine read
     * it, so it must be set before initAuiEngine runs.
     */
    private static Application application;

    /**
     * Bundle name to file info, filled by readBaseAjxInfo; a repeated name keeps only the later
     * entry here while mBundleNameList lists it twice.
     */
    private HashMap<String, Ajx3BundleFileInfo> mBundleFileInfoMap = new HashMap<>();
    /**
     * Bundle names in the order they appear in bundle_info.json; both collections are created with
     * the instance, so they are empty rather than null when readBaseAjxInfo starts.
     */
    private List<String> mBundleNameList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initAuiEngine, whose security init calls getApplication() and would
        // otherwise receive null.
        application = this;
        ToastHelper.init(this);
        AjxNetworkClient.init(getApplicationContext());
        // Builds the engine config, reading bundle_info.json from assets right here, then
        // registers modules, views and crash reporting before any push setup begins.
        initAuiEngine(getApplicationContext());
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "Umeng", 1, "YOUR_UMENG_MESSAGE_SECRET");
        // Channels are created before push registration starts below.
        setNotificationChannel(getApplicationContext());
        // The callbacks passed to register report the outcome later; both only log, so a failed
        // registration does not stop startup.
        PushAgent mPushAgent = PushAgent.getInstance(this);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.log("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.log("注册失败：-------->  " + "s:" + code + "," + "s1:" + message);
            }
        });

        //华为初始化
        HuaWeiRegister.register(getApplication());
        //VIVO推送
        VivoRegister.register(getApplicationContext());
        //OPPO推送
        OppoRegister.register(getApplicationContext(), "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //小米推送
        MiPushRegistar.register(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Application getApplication() {
        return application;
    }
    /**
     * Delegates to ActivityPageHelper, which MainMapActivity updates in both onCreate and
     * onResume.
     */
    public static Activity getTopActivity() {
        return ActivityPageHelper.getLastActivity();
    }

    /**
     * 创建通知渠道
     */
    private void setNotificationChannel(Context context) {
        // Channels and channel groups exist only from API 26 on; on older versions nothing is
        // created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            //创建通知渠道分组
            String mGroup = "COMMON";
            // The group id COMMON is the same string passed to setGroup on both channels, which
            // places them under this group.
            NotificationChannelGroup group = new NotificationChannelGroup(mGroup, "常规通知");
            //创建通知渠道
            NotificationChannel channel_1 = new NotificationChannel("MESSAGE", "消息通知", NotificationManager.IMPORTANCE_LOW);
            NotificationChannel channel_2 = new NotificationChannel("BUSINESS", "运营活动", NotificationManager.IMPORTANCE_LOW);
            //设置分组
            channel_1.setGroup(mGroup);
            channel_2.setGroup(mGroup);

            //创建渠道分组
            notificationManager.createNotificationChannelGroup(group);
            //创建渠道
            notificationManager.createNotificationChannel(channel_1);
            // Creating a channel whose id already exists adds no duplicate, so running this on
            // every launch leaves one group and two channels.
            notificationManager.createNotificationChannel(channel_2);
        }
    }

    /**
     * 初始化引擎
     */
    private void initAuiEngine(final Context context) {

        // Both debug switches are static flags set before the config is built, so they are off for
        // everything the engine loads.
        AjxConstant.OPEN_ANALYZER = false;
        AjxFileInfo.isDebug = false;
        // readBaseAjxInfo runs while the setAjxFileInfo argument is evaluated, so the bundle list
        // and map are filled before RequestManager or Ajx.init is called.
        AjxConfig.Builder builder = new AjxConfig.Builder()
                .setAppVersion("1.0")
                .setBuildType("test")
                .setJsRuntimeExceptionListener(new IJsRuntimeExceptionListener() {
                    @Override
                    public void onRuntimeException(IAjxContext ajxContext, int code, String message, String trace) {

                        LogHelper.showErrorMsg(message + "|" + trace, ajxContext.getNativeContext());
                    }
                })
                .setAjxFRListener(new IAjxFileReadListener() {
                    @Override
                    public void onOpenFailed(int errorCode) {
                        LogUtil.log("AJX3-JS-LOG", "Error: onOpenFailed resource error! errorCode = " + errorCode);
                    }

                    @Override
                    public void onReadFailed(String filename, String error) {
                        LogUtil.log("AJX3-JS-LOG", "Error: load com.autonavi.minimap.ajx resource error! filename = "
                                + filename + " , " + error);
                    }
                })

                .setJsRuntimeExceptionListener(new IJsRuntimeExceptionListener() {

                    @Override
                    public void onRuntimeException(IAjxContext ajxContext, int code, String message, String trace) {
                        LogUtil.log("AJX3-JS-LOG", "Error: onRuntimeException i=" + code + " ,s= " + message + ",s1=" + trace);
                        // This listener replaces the one set above, so it shows the error too.
                        LogHelper.showErrorMsg(message + "|" + trace, ajxContext.getNativeContext());
                    }
                })
                .setAjxFileInfo(new AjxFileInfo("ajx_file_base", new File(getApplicationContext().getFilesDir(), "ajx_diff").getAbsolutePath(), "asset://ajx3-common/base.js", readBaseAjxInfo(getApplicationContext())));

        RequestManager.init(context, "YOUR_AMAP_KEY");
        RequestManager.setUserKey("lbs.amap.com.normal", "YOUR_AMAP_KEY");

        // Modules and views below are registered on the instance created from this config, so they
        // come after this call.
        Ajx.init(context, builder.build());

        //注册Ajx module
        Ajx.getInstance().registerModule(PageSuspendModule.class);
        Ajx.getInstance().registerModule(LogcatModule.class);
        Ajx.getInstance().registerModule(ProtocolManager.class);
        Ajx.getInstance().registerModule(MapMoudle.class);
        Ajx.getInstance().registerModule(LocationModule.class);
        Ajx.getInstance().registerModule(UtilModule.class);
        Ajx.getInstance().registerModule(WidgetMoudle.class);

        Ajx.getInstance().registerModule(ModuleNetwork.class);
        Ajx.getInstance().registerModule(AmapUitlsMoudle.class);
        Ajx.getInstance().registerModule(UTModule.class);
        Ajx.getInstance().registerModule(VoiceModule.class);
        Ajx.getInstance().registerModule(IntentModule.class);
        Ajx.getInstance().registerModule(RouteLineModule.class);

        //注册自定义组件
        Ajx.getInstance().registerView("lottie", Ajx3Lottie.class);
        // The first argument is the name each custom view class is registered under; four names
        // map to four view classes.
        Ajx.getInstance().registerView("realtimeicon", Ajx3RealTimeIcon.class);
        Ajx.getInstance().registerView("realtimeloadingview", Ajx3LoadingPointView.class);
        Ajx.getInstance().registerView("loading", Ajx3LoadingView.class);

        //埋点和闪退
        RealTimeSecurityManager.getInstance().SecurityInitialize(getApplication());
        // Analytics and crash reporting start after the security init above, which reads the
        // static application assigned in onCreate.
        UTManager.getInstance().init();
        CrashreporterManager.getInstance().init(this);

    }

    /**
     * 读取bundle_info.json中的bundle信息
     */
    private String readBaseAjxInfo(Context context) {

        // A missing or unreadable asset gives null, and the method then returns an empty string,
        // so the engine gets no bundle list.
        byte[] bundleInfoBytes = decodeAssetResData(context, "ajx_file_base/bundle_info.json");
        if (bundleInfoBytes == null) {
            return "";
        }

        // Uses the platform default charset, which is UTF-8 on Android.
        String ajxBase = new String(bundleInfoBytes);

        LogUtil.log("TEST", "read the bundle_info.json from asset: " + ajxBase);

        StringBuilder sb = new StringBuilder();
        JSONObject ajxBundleInfoJson = null;
        String bundlesStr = "";
        try {
            ajxBundleInfoJson = new JSONObject(ajxBase);
            // 获取assets/ajx_file_base/bundle_info.json中 bundles对应的JSONArray格式的value
            if (ajxBundleInfoJson.has("bundles")) {
                // getString on an array value returns its JSON text, which is parsed again into a
                // JSONArray below; a missing key, an empty text or an empty array each return an
                // empty string.
                bundlesStr = ajxBundleInfoJson.getString("bundles");
                LogUtil.log("TEST", "read the bundle_info.json from asset - bundles: " + bundlesStr);
            } else {
                return "";
            }

            if (!TextUtils.isEmpty(bundlesStr)) {
                // 初始化JSONArray对象
                JSONArray ajxBundleInfoJsonArray = new JSONArray(bundlesStr);
                int bundleCount = ajxBundleInfoJsonArray.length();

                if (bundleCount <= 0) {
                    return "";
                }
                // 遍历 ajxBundleInfoJsonArray 中的元素
                String bundleElement = null;
                // For bundles [{name:a, fileName:a.ajx}, {name:b}] only a is kept: the list
                // becomes [a] and the map gets one entry for a.
                for (int i = 0; i < bundleCount; i++) {
                    // 获取 ajxBundleInfoJsonArray 第 i 个元素的值
                    bundleElement = ajxBundleInfoJsonArray.getString(i);
                    LogUtil.log("TEST", "  i: " + i + " the value: " + bundleElement);

                    // Each element is read as text and parsed as an object; an empty element, or
                    // one without a non-empty name and fileName, is skipped rather than treated as
                    // an error.
                    if (TextUtils.isEmpty(bundleElement)) {
                        continue;
                    }

                    JSONObject loadJsonObject = new JSONObject(bundleElement);

                    // 如果loadJsonObject中没有name、fileName 则跳过
                    if (!loadJsonObject.has("name") || !loadJsonObject.has("fileName")) {
                        continue;
                    }

                    String bundleName = loadJsonObject.getString("name");
                    String bundleFileName = loadJsonObject.getString("fileName");
                    if (TextUtils.isEmpty(bundleFileName) || TextUtils.isEmpty(bundleName)) {
                        continue;
                    }

                    // 用";"拼接bundle名称
                    if (sb.length() <= 0) {
                        sb.append(bundleName);
                    } else {
                        sb.append(";");
                        sb.append(bundleName);
                    }

                    // 更新bundle名称
                    mBundleNameList.add(bundleName);

                    // 创建一个新的Ajx3BundleFileInfo
                    Ajx3BundleFileInfo bundleFileInfo = new Ajx3BundleFileInfo(bundleName, bundleFileName);
                    // 缓存到mBundleFileInfoMap
                    mBundleFileInfoMap.put(bundleFileInfo.bundleName, bundleFileInfo);
                }
            } else {
                return "";
            }
        } catch (JSONException e) {

        }

        // Also reached after a JSONException, in which case only the bundles read before the bad
        // element are included; mapToString combines the ordered names with their map entries into
        // the string given to AjxFileInfo.
        String bundleStr = Ajx3BundleFileInfo.mapToString(mBundleNameList, mBundleFileInfoMap);

        LogUtil.log("TEST", bundleStr);

        return bundleStr;
    }


    /**
     * decode asset Resource data (bytes[])
     *
     * @param assetPath assets文件路径
     * @return byte[]
     */
    private static byte[] decodeAssetResData(Context context, String assetPath) {
        // Returns null on IOException or OutOfMemoryError, so an asset too large to hold in memory
        // is reported the same way as a missing one.
        byte[] data = null;
        AssetManager am = context.getAssets();
        InputStream in;
        try {
            in = am.open(assetPath);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int readLen;
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream and otherwise a positive count for this buffer, so
            // a 2500-byte asset is copied in reads of 1024, 1024 and 452.
            while ((readLen = in.read(buf)) > -1) {
                output.write(buf, 0, readLen);
            }
            data = output.toByteArray();
            output.close();
            in.close();
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
        return data;
    }


}
