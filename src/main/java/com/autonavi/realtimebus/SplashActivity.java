/*
 * Runs the app's start screen. It first finishes at once if the launcher only brought an existing
 * task to the front. Otherwise it shows a privacy dialog until the user agrees, remembering the
 * answer in shared preferences, and then checks base permissions. Once they are granted it reaches
 * startMain, either directly or after a one-second handler delay. On the first run startMain opens
 * the feature guide instead, and the guide calls startMain again when it ends. After that it
 * starts location, launches MainMapActivity and finishes itself.
 */
package com.autonavi.realtimebus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.autonavi.amap.MockLocation;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.realtimebus.featureguide.GuideSplashManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.GrantSuccessCallback;
import com.autonavi.realtimebus.util.PermissionManager;

import java.lang.ref.WeakReference;

public class SplashActivity extends FragmentActivity implements WebViewDialog.OnUrlClickListener{

    /**
     * Delayed MSG_START_MAP messages are posted here; InnerHandler holds the activity only weakly,
     * so a pending message neither keeps it alive nor acts on it once it is gone.
     */
    private final Handler mHandler = new InnerHandler(this);

    public static final int MSG_START_MAP = 0;
    private GuideSplashManager guideSplashManager;
    private PermissionManager mPermissionManager;

    // 同意隐私政策弹窗
    private WebViewDialog mDialog;
    private WebViewDialog mTitleDialog;
    private SharedPreferences mSharedPreferences;

    private static class InnerHandler extends Handler {
        private WeakReference<SplashActivity> mReference;
        private InnerHandler(SplashActivity activity){
            mReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if(mReference == null) {
                return ;
            }
            SplashActivity activity = mReference.get();
            // A message that arrives after the user left during the one-second delay is dropped,
            // so a finished splash never launches the map.
            if(null == activity || isActivityFinishing(activity)) {
                return ;
            }
            switch (msg.what) {
                case MSG_START_MAP:
                    activity.startMain();
                    break;
            }
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices can report just isFinishing.
     */
    private static boolean isActivityFinishing(Activity activity){
        if(null == activity || activity.isFinishing()){
            return true;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return activity.isDestroyed();
        }else {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Records this activity as the current one; TempControl looks up map objects through the
        // same record.
        ActivityPageHelper.setLastActivity(this);

        //区别是通过Launcher进入还是其他应用
        if(!isTaskRoot() && null != getIntent()) {
            final int flag = getIntent().getFlags();
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            if(isFromLauncher() && (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                finish();
                // Returning here keeps a finishing activity from reading preferences or showing
                // the privacy dialog.
                return;
            }
        }

        // mSharedPreferences must be set here, before requestPrivacy, startGuide and the dialog
        // callbacks use it.
        mSharedPreferences = this.getSharedPreferences("SharedPreferences",
                Activity.MODE_PRIVATE); // 实例化SharedPreferences对象（参数1：存储文件名称，参数2：存储方式）
        boolean alertAgain = mSharedPreferences.getBoolean("is_alert_again", true); // 默认需要弹出隐私政策
        if (alertAgain) { // 需要弹出隐私政策
            if( mDialog == null) {
                requestPrivacy();
            } else {
                mDialog.show();
            }
        } else {
            enterWithPermissionCheck();
        }

    }

    /**
     * 进入主界面，如果进入过一次则直接进入
     * @return 是否启动了guide
     */
    private boolean startGuide(){

        // The guide flag is committed right after the guide starts, so it is shown at most once
        // even if the user quits midway. Returns true when the guide was started, telling
        // startMain to stop; the guide's listener later calls startMain again, which then finds
        // the flag set and carries on.
        boolean hasGuided = mSharedPreferences.getBoolean("is_show_guide",false);

        if(!hasGuided) {
            guideSplashManager = new GuideSplashManager(this);
            guideSplashManager.setActivityFragmentManager(getSupportFragmentManager());
            guideSplashManager.setStartMapListener(new GuideSplashManager.StartMapListener() {
                @Override
                public void startMap() {
                    startMain();
                }
            });

            guideSplashManager.initGuideSplash();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("is_show_guide",true);
            editor.commit();
        }

        return !hasGuided;
    }

    /**
     * 预置数据等操作
     */
    private void init(){
        // If the map activity already exists, the one-second splash delay is skipped.
        if(MainMapActivity.getIsActivityCreated()) {
            //如果已经创建了地图 就秒进地图
            startMain();
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_START_MAP;
        // Keeps the splash visible for 1000 ms before startMain runs through InnerHandler.
        mHandler.sendMessageDelayed(message, 1000);

    }

    private void startMain(){
        // The first call on a first run ends here, and the guide takes over the screen.
        if(startGuide()) {
            return;
        }
        //模拟定位
        MockLocation.readMockLocation();
        //开始定位
        LocationInstrument.getInstance().doStartLocate();

        Intent intent;
        // A launcher start gets a fresh intent; other starts copy the incoming intent so its data,
        // action and extras reach the map.
        if(isFromLauncher()) {
            intent = new Intent(MainApp.getApplication(),MainMapActivity.class);
        } else {
            intent = new Intent(getIntent());
            intent.setClass(MainApp.getApplication(), MainMapActivity.class);
            // A launch from recents replays the old intent, so its data, action and extras are
            // cleared to stop the map from acting on them again.
            if(null != getIntent() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY){
                intent.setData(null);
                intent.setAction("");
                intent.replaceExtras(new Bundle());
            }
        }

        startActivity(intent);
        // Passing 0 for both animations removes the transition, and finish drops the splash from
        // the back stack.
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * 检测来源
     * @return
     */
    private boolean isFromLauncher() {
        // Counts as a launcher start only with ACTION_MAIN plus a CATEGORY_LAUNCHER category; any
        // other intent, or one without categories, returns false.
        if(!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().contentEquals(Intent.ACTION_MAIN)
                && null != getIntent().getCategories() && getIntent().getCategories().size() > 0) {
            for(String category : getIntent().getCategories()) {
                if(category.contentEquals(Intent.CATEGORY_LAUNCHER)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求权限
     */
    private void enterWithPermissionCheck() {
        // With permissions already granted, init adds the splash delay; after a fresh grant the
        // callback calls startMain directly, with no delay.
        if(PermissionManager.isBasePermissionAndPrivacyGranted(this)){
            init();
        } else {
            mPermissionManager = PermissionManager.requestBasePermission(this, new GrantSuccessCallback() {
                @Override
                public void onGrantSuccess() {
                    startMain();
                }
            });
        }
    }

    //权限请求结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // mPermissionManager is set only when a request was made, so results are forwarded only
        // then.
        if(null != mPermissionManager) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*****************************同意隐私政策********************************/

    private void requestPrivacy() {
        // The policy page is loaded from the app's bundled assets; touching outside cannot dismiss
        // it, so only the buttons decide.
        mDialog = new WebViewDialog(this,false,"file:///android_asset/privacyPolicy/index.html");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnUrlClickListener(this);
        mDialog.setDialogbuttonListener(new WebViewDialog.DialogbuttonListener() {
            //点击取消按钮
            @Override
            public void cancle() {
                // Cancel and disagree both keep is_alert_again true, so the dialog appears again
                // on the next launch, and then close the splash.
                SharedPreferences.Editor editor = mSharedPreferences.edit(); // 获取编辑器
                editor.putBoolean("is_alert_again", true);
                editor.commit(); // 提交修改
                onExitApp();
            }

            //点击确定按钮
            @Override
            public void agree() {
                SharedPreferences.Editor editor = mSharedPreferences.edit(); // 获取编辑器
                // Storing false lets later launches skip the dialog; commit writes synchronously
                // before the permission check begins.
                editor.putBoolean("is_alert_again", false);
                editor.commit(); // 提交修改

                enterWithPermissionCheck();
            }

            @Override
            public void disagree() {
                SharedPreferences.Editor editor = mSharedPreferences.edit(); // 获取编辑器
                editor.putBoolean("is_alert_again", true);
                editor.commit(); // 提交修改
                onExitApp();
            }
        });
        // Showing a dialog on a destroyed activity throws, but the check is only available from
        // API 17.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(!isDestroyed()){
                mDialog.show();
            }
        }else {
            mDialog.show();
        }
    }

    private void onExitApp() {
        finish();
    }

    @Override
    public void onUrlClick(String url) {
        // Links need the network, so offline clicks only show a short toast.
        if(!NetworkUtil.isNetworkConnected(this, false)) {
            Toast.makeText(this, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each click builds a new dialog for the clicked address and stores it in mTitleDialog.
        mTitleDialog = new WebViewDialog(this,true,url);
        mTitleDialog.setCanceledOnTouchOutside(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(!isDestroyed()){
                mTitleDialog.show();
            }
        }else {
            mTitleDialog.show();
        }
    }
}
