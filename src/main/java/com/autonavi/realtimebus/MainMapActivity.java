/*
 * Hosts the map and a stack of script-driven pages in one activity. onCreate sets up the map view,
 * traffic colors, location and the page framework, then opens the default real-time bus page with
 * data taken from the launching intent. Each lifecycle callback is forwarded to the page stack and
 * the map view, while location, the orientation sensor and an optional debug-service binding are
 * started and stopped in matching pairs. Back presses go to the top page first, and a second press
 * within two seconds at the bottom of the stack exits. Later intents go to the IntentModule
 * instead of opening a page.
 */
package com.autonavi.realtimebus;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.pages.framework.IPageController;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageParams;
import com.amap.pages.framework.Pages;
import com.autonavi.amap.IntentController;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.map.MapContainer;
import com.autonavi.map.controller.SensorHelper;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.module.AjxModuleManager;
import com.autonavi.minimap.ajx.module.IntentModule;
import com.autonavi.minimap.ajx3.util.AjxDebugUtils;
import com.autonavi.minimap.base.page.Ipage;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.GrantSuccessCallback;
import com.autonavi.realtimebus.util.LogUtil;
import com.autonavi.realtimebus.util.PermissionManager;
import com.autonavi.realtimebus.util.SharePreferenceUtils;
import com.autonavi.realtimebus.voice.VoiceManager;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * Implements MapHostActivity so other code can reach the map container, shadow view and voice
 * permission, and SensorHelperListener to receive orientation updates.
 */
public class MainMapActivity  extends Activity implements MapHostActivity, SensorHelper.SensorHelperListener {

    private static final int MAX_FRAGMENT_CACHE_COUNT = 100;
    private Pages mPages;
    private IPageFramework mPF;
    private FrameLayout mContainer; //页面容器
    private FrameLayout mapshadow; //遮罩
    private MapContainer mMapContainer;
    private AjxDebugUtils ajxDebugUtils;
    private PermissionManager mPermissionManager;
    /**
     * Set true in onCreate and never reset in this class, so getIsActivityCreated stays true for
     * the rest of the process once the activity has been created.
     */
    private static boolean isActivityCreated = false;

    /**
     * Time of the last back press that showed the exit toast; with mMaxExitTime it forms the
     * two-second double-press window in onExitApp.
     */
    private long mLongLastBackTime = 0;
    private final long mMaxExitTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityCreated = true;
        // Registering this activity lets MainApp.getTopActivity and requestVoicePermission find
        // it; onResume registers it again after returning from another activity.
        ActivityPageHelper.setLastActivity(this);
        setContentView(R.layout.activity_maps);
        mapshadow = findViewById(R.id.mapshadow);
        mMapContainer = (MapContainer) findViewById(R.id.map_view);
        // The map view receives onCreate with the saved state before its map and settings are
        // used; the later lifecycle methods forward onResume, onPause, onSaveInstanceState and
        // onDestroy in the same way.
        mMapContainer.getMapView().onCreate(savedInstanceState);
        mMapContainer.getMapView().getMap().getUiSettings().setRotateGesturesEnabled(false);
        //路况图样式
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        // Colors are ARGB values with full alpha.
        myTrafficStyle.setSeriousCongestedColor(0xff92000a);//设置严重拥堵的颜色
        myTrafficStyle.setCongestedColor(0xffea0312);//设置拥堵状态的颜色
        myTrafficStyle.setSlowColor(0xffff7508);//设置缓行状态的颜色
        myTrafficStyle.setSmoothColor(0xff00a209);//设置畅通状态的颜色
        mMapContainer.getMapView().getMap().setMyTrafficStyle(myTrafficStyle);
        //开启位置服务
        LocationInstrument.getInstance().doStartLocate();
        //初始化页面容器
        initPageContainer();
        //设置默认page
        initDefaultPage();
        initRequestHost();
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        LogUtil.log("rbt  onCreate");
    }

    public static boolean getIsActivityCreated(){
        return isActivityCreated;
    }

    private void initRequestHost() {

    }

    /**
     * Must run before initDefaultPage, which starts a page through mPF; the framework is also
     * handed to ActivityPageHelper for use outside this activity.
     */
    private void initPageContainer() {
        mContainer = findViewById(R.id.page_container);
        mPages = new Pages(this, getLayoutInflater(), mContainer, null);
        mPF = mPages.getPageFramework();
        ActivityPageHelper.setpageFramework(mPF);
    }

    private void initDefaultPage() {
        Intent dest = new Intent();
        dest.putExtra("url", "path://amap_bundle_realtimebus/page/default/DefaultPageFox.page.js");
        dest.putExtra("showmap", true);
        dest.putExtra("showtitle", false);
        dest.putExtra("title", "实时公交");
        dest.putExtra("log_page_name", "Page_realtime_home");
        dest.putExtra("log_page_spm", "a2l0k.realtime-home");
        // IntentController turns the launching intent into a string passed as the data extra, so
        // content opened from outside reaches the first page.
        String defaultPageBundle = IntentController.dispatch(getIntent());
        dest.putExtra("data", defaultPageBundle);
        // The argument map is created empty with room for two entries; every setting travels in
        // the intent extras.
        HashMap<String, Object> pageArgs = new HashMap<String, Object>(2);
        PageParams pp = new PageParams(dest, pageArgs);
        mPF.startPage(Ajx3Page.class, 1, pp, null, null);
    }

    /**
     * 给外部提供获取MapContainer的方法
     */
    public MapContainer getMapContainer() {
        return mMapContainer;
    }

    @Override
    public FrameLayout getMapShadow() {
        return mapshadow;
    }

    @Override
    public void onBackPressed() {
        // With no top page the back press is ignored entirely.
        IPageController topPage = mPF.getInternalTopPage();
        if (topPage != null) {
            // The top page reports how it handled the press: 2 means it is the bottom of the
            // stack, 0 means this activity closes that page, and any other value leads to no
            // action here.
            int result = topPage.onBackPressed();
            if (result == 2) {
                //如果已经栈底，提示退出程序
                boolean confirm = onExitApp();
                if (confirm) {
                    super.onBackPressed();
                }
            } else if (result == 0) {
                if (topPage != null && topPage instanceof Ipage) {
                    ((Ipage) topPage).finish();
                }
            }
        }
    }

    /**
     * 提示用户退出程序
     *
     * @return true, 用户确认退出程序 false, 退出程序动作取消
     */
    private boolean onExitApp() {
        // A first press at 10000 ms stores the time and shows the toast; a press at 11500 ms is
        // 1500 under 2000 and exits, while one at 12500 ms is 2500 and only restarts the window.
        if (System.currentTimeMillis() - mLongLastBackTime < mMaxExitTime) {
            //再次点击，退出程序
            ToastHelper.cancel();
            return onExitAppConfirmed();
        } else {
            mLongLastBackTime = System.currentTimeMillis();
            ToastHelper.showToast(this.getString(R.string.world_exit_application_confirm),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,//toast显示位置: 底部居中
                    0,
                    this.getResources().
                            getDimensionPixelSize(R.dimen.world_exit_app_toast_offset));
        }
        return false;
    }

    /**
     * 用户确定退出程序, 可以执行一些退出时清除操作
     */
    public boolean onExitAppConfirmed() {
        // Returning true makes onBackPressed also call the superclass after this finish.
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location restarts here as well as in onCreate, so it resumes after onStop has stopped
        // it.
        mPages.callStart();
        LocationInstrument.getInstance().doStartLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityPageHelper.setLastActivity(this);
        mPages.callResume();
        // The sensor runs and the listener is registered only while resumed; onPause undoes both,
        // so sensorChanged is not called in the background.
        SensorHelper.getInstance().startSensor(SensorManager.SENSOR_DELAY_GAME);
        SensorHelper.getInstance().registerSensorListener(this);
        if (mMapContainer != null) {
            mMapContainer.getMapView().onResume();
            mMapContainer.resetLocationIcon();
        }
        // With debug on, the service is bound at once if camera permission and privacy consent are
        // granted, otherwise after the grant; the manager is kept so onRequestPermissionsResult
        // can forward the answer.
        if (isAjxDebug()) {
            if (PermissionManager.isCameraPermissionAndPrivacyGranted(this)) {
                bindAjxDebugService();
            } else {
                mPermissionManager = PermissionManager.requestCameraPermission(this,
                        new GrantSuccessCallback() {
                            @Override
                            public void onGrantSuccess() {
                                bindAjxDebugService();
                            }
                        });
            }
        }
    }

    private void bindAjxDebugService() {
        // The grant callback and the following resume both bind; the earlier binding is let go.
        if (ajxDebugUtils != null) {
            ajxDebugUtils.unBindAjx3DebugService();
        }
        ajxDebugUtils = new AjxDebugUtils(this);
        ajxDebugUtils.bindAjx3DebugService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPages.callPause();

        // Releases the binding made in onResume; the next resume makes a fresh one.
        if (isAjxDebug() && ajxDebugUtils != null) {
            ajxDebugUtils.unBindAjx3DebugService();
        }

        SensorHelper.getInstance().unregisterSensorListener(this);
        SensorHelper.getInstance().stopSensor();
        if (mMapContainer != null) {
            // Turns the my-location layer off before the map view pauses.
            mMapContainer.getMapView().getMap().setMyLocationEnabled(false);
            mMapContainer.getMapView().onPause();
        }
    }

    @Override
    protected void onStop() {
        // Pages and location are stopped before super.onStop, the reverse of the order used in
        // onStart.
        mPages.callStop();
        //停止定位
        LocationInstrument.getInstance().doStopLocate();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapContainer != null) {
            mMapContainer.getMapView().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages are destroyed first; the map view's own onDestroy comes only after its manager and
        // container have been released.
        mPages.callDestroy();
        if (mMapContainer != null) {
            mMapContainer.getMapManager().destroy();
            mMapContainer.cancelLocationCheckIfNeeded();
            mMapContainer.release();
            mMapContainer.getMapView().onDestroy();
        }
        // The voice manager and Config singletons are torn down with this activity.
        VoiceManager.getInstance().destroy();
        Config.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results go only to the most recent PermissionManager; camera and voice requests share
        // this field, so a later request replaces the earlier one.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the debug int from the ajx_debug preferences; the default 1 means off, and only a
     * stored 0 turns debug on.
     */
    private boolean isAjxDebug() {
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(SharePreferenceUtils.SharePreferenceName.ajx_debug);
        int debug = sharePreferenceUtils.getIntValue(SharePreferenceUtils.SharePreferenceKeyEnum.debug, 1);
        return debug == 0;
    }

    @Override
    public void requestVoicePermission(final GrantSuccessCallback callback) {
        // The request is made from whatever ActivityPageHelper last registered, and the manager is
        // stored so results can be forwarded; the caller's callback runs only on a grant.
        mPermissionManager = PermissionManager.requestRecordAudioPermission(ActivityPageHelper.getLastActivity(), new GrantSuccessCallback() {
            @Override
            public void onGrantSuccess() {
                callback.onGrantSuccess();
            }
        });
    }

    @Override
    public void sensorChanged(float degree, float pitch, float roll) {
        if (getMapContainer() != null) {
            // Only the heading is used; pitch and roll are ignored.
            getMapContainer().getGPSControl().setSensorDegree(degree);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }
        LogUtil.log("rbt  onNewIntent");

        // Later intents open no new page; the dispatched string is handed to the IntentModule held
        // by AjxModuleManager.
        AjxModuleManager.getInstance().getJsModule(IntentModule.class).setIntent(IntentController.dispatch(intent));

    }
}
