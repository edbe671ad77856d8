/*
 * Shows a floating debug panel over other apps while the service runs, with four buttons that open
 * a scanner page, a download page, a fixed station detail page, or report an open/close toggle to
 * a listener. onCreate builds and adds the overlay window and onDestroy removes it, so the panel
 * lives as long as the service. Bound clients reach the service through its binder to install the
 * listener. The static download_url is read at click time, so it can be set before or after the
 * panel appears, and page launches are skipped when no page framework is available.
 */
package com.autonavi.minimap.ajx3;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageAnimationParams;
import com.amap.pages.framework.PageParams;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.StationDetailPage;
import com.autonavi.minimap.ajx.ZxingPage;
import com.autonavi.minimap.ajx.qr.download.DownloadPage;
import com.autonavi.minimap.ajx3.util.Util;
import com.autonavi.realtimebus.util.ActivityPageHelper;

import java.util.HashMap;

public class Ajx3DebugService extends Service{

    /**
     * Created with the service and returned to every binding client; it only exposes the enclosing
     * instance.
     */
    private DebugMenuServiceBinder mBinder = new DebugMenuServiceBinder();
    WindowManager mWindowManager;
    LinearLayout mFloatLayout;
    WindowManager.LayoutParams wmParams;

    private TextView scan_btn;
    private TextView yingyan_btn;
    private TextView refresh_btn;

    /**
     * Selects which listener callback the toggle button fires; nothing in this class changes it,
     * so outside code must write it to switch from open to close.
     */
    public boolean isopen = false;
    /**
     * Static, so it is shared across instances and can be set before the service exists; null or
     * empty makes the refresh button do nothing.
     */
    public static String download_url = "";

    private OnButtonClickListener onButtonClickListener;

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFloatLayout stays null if createFloatView threw before inflating, in which case no view
        // was added and there is nothing to remove.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 创建浮动View
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        // The window type set below is TYPE_APPLICATION_OVERLAY from API 26 (O) on and
        // TYPE_SYSTEM_ALERT before; both need the draw-over-other-apps permission, otherwise the
        // addView at the end throws.
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // 设置window type
        wmParams.type = Build.VERSION.SDK_INT>=Build.VERSION_CODES.O?WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 自定义gravity
        wmParams.gravity = Gravity.START | Gravity.TOP;

        wmParams.x = 0;
        // With START|TOP gravity, x and y are offsets from the top-left corner, so the panel sits
        // at the left edge, 120dp down.
        wmParams.y = (int) Util.getInstance().dp2px(120.0F);

        // 设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's layout
        // params resolve without attaching it; the window manager becomes its parent.
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(com.autonavi.realtimebus.R.layout.ajx3debug_float_layout, new FrameLayout(getApplicationContext()), false);

        scan_btn = (TextView) mFloatLayout.findViewById(com.autonavi.realtimebus.R.id.scan_btn);
        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null framework means no page host is available, so the click is silently
                // ignored.
                IPageFramework pageFramework = ActivityPageHelper.getpageFramework();
                if(pageFramework==null){
                    return;
                }
                Intent intent = new Intent();
                pageFramework.startPage(ZxingPage.class, 1, new PageParams(intent, new HashMap<String, Object>(2)), null, null);

            }
        });

        yingyan_btn = (TextView) mFloatLayout.findViewById(com.autonavi.realtimebus.R.id.yingyan_btn);
        yingyan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires onOpenClick while isopen is false and onCloseClick otherwise; with no
                // listener set the click does nothing.
                if(!isopen){
                    if(onButtonClickListener!=null)
                    onButtonClickListener.onOpenClick();
                }else{
                    if(onButtonClickListener!=null)
                    onButtonClickListener.onCloseClick();
                }
            }
        });

        refresh_btn = (TextView) mFloatLayout.findViewById(com.autonavi.realtimebus.R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so an unset URL makes this click a
                // no-op.
                if(TextUtils.isEmpty(download_url)){
                    return;
                }
                IPageFramework pageFramework = ActivityPageHelper.getpageFramework();
                if(pageFramework==null){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", download_url);
                pageFramework.startPage(DownloadPage.class, 1, new PageParams(intent), null, new PageAnimationParams(false));
            }
        });

        TextView station_btn = (TextView) mFloatLayout.findViewById(com.autonavi.realtimebus.R.id.station_btn);
        station_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStationDetailPage();
            }
        });

        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);

        // Measures with UNSPECIFIED specs so the panel computes its natural wrap-content size
        // after being added.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Replaces any previous listener; passing null turns the toggle button's clicks into no-ops.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 进入详情页
     */
    private void startStationDetailPage() {
        // Builds a fixed station payload that is serialized to a JSON string and passed as the
        // page data, alongside the script URL and the map and title flags.
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("id", "BV10000600");
        jsonobj.put("name", "复通东大街北口公交站");
        jsonobj.put("distance", "172");
        jsonobj.put("latitude", 39.985888d);
        jsonobj.put("longitude", 116.474583d);
        Intent intent = new Intent();

        intent.putExtra(Ajx3Page.PAGE_PARAM_URL, "path://amap_bundle_realtimebus/page/stationdetail/StationDetailPage.page.js");
        intent.putExtra(Ajx3Page.PAGE_SHOWMAP, true);
        intent.putExtra(Ajx3Page.PAGE_SHOWTITLE, true);
        intent.putExtra(Ajx3Page.PAGE_TITLENAME, "站点详情");
        intent.putExtra(Ajx3Page.PAGE_PARAM_DATA, jsonobj.toString());

        HashMap<String, Object> bundle = new HashMap<String, Object>(2);
        PageParams params = new PageParams(intent, bundle);

        // The Intent and params are built before this check, so a missing framework simply
        // discards them.
        IPageFramework pageFramework = ActivityPageHelper.getpageFramework();
        if(pageFramework==null){
            return;
        }
        pageFramework.startPage(StationDetailPage.class,
                8, params, null, null);
    }

    public class DebugMenuServiceBinder extends Binder {
        /**
         * Returns the running service itself, so bound clients call setOnButtonClickListener on it
         * directly.
         */
        public Ajx3DebugService getService(){
            return Ajx3DebugService.this;
        }

    }

    /**
     * Callbacks for the toggle button, invoked from its click handler on the UI thread.
     */
    public interface OnButtonClickListener {
        void onOpenClick();

        void onCloseClick();
    }

}
