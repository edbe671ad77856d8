/*
 * Hosts one AJX script page inside the app's page framework and relays its events to native
 * navigation, the shared map container and usage logging. Launch options arrive as Intent extras
 * in onCreate, and onCreateView then binds the view, registers this page as its event and
 * lifecycle listener and loads the script. Script callbacks route out through onOpen and onBack.
 * Data returned by a child page is held in mResumeData until the next onResume hands it to the
 * script. The optional IAjxPageListener gets load times and memory snapshots, and on request the
 * same script is reloaded several times in a row.
 */
package com.autonavi.minimap.ajx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.pages.framework.IPageController;
import com.amap.pages.framework.PageAnimationParams;
import com.amap.pages.framework.PageParams;
import com.amap.pages.framework.PageRequest;
import com.autonavi.map.MapInteractiveRelativeLayout;
import com.autonavi.realtimebus.R;
import com.autonavi.minimap.ajx.module.AjxModuleManager;
import com.autonavi.minimap.ajx.module.MapMoudle;
import com.autonavi.minimap.ajx.module.PageSuspendModule;
import com.autonavi.minimap.ajx.qr.download.Ajx3DownLoadManager;
import com.autonavi.minimap.ajx.qr.download.DebugAjxDownLoadManager;
import com.autonavi.minimap.ajx.qr.download.DebugUtils;
import com.autonavi.minimap.ajx.qr.download.DownloadPage;
import com.autonavi.minimap.ajx.view.DefaultAjxView;
import com.autonavi.minimap.ajx3.Ajx3DebugService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.autonavi.minimap.base.page.AbsBasePage;
import com.autonavi.minimap.base.page.IVoice;
import com.autonavi.minimap.base.page.Page;
import com.autonavi.realtimebus.TempControl;
import com.autonavi.realtimebus.crashreporter.UTManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class Ajx3Page extends AbsBasePage implements DefaultAjxView.AjxViewEventListener, DefaultAjxView.AjxLifeCircleListener, Ajx3PageUtLogInterface, IVoice {
    public static final String LOG_PAGE_NAME = "log_page_name";
    public static final String LOG_PAGE_SPM = "log_page_spm";
    public static final String PAGE_BACK = "returnData";
    public static final String PAGE_DIALOG = "dialog";
    public static final String PAGE_LISTENER = "page-listener";
    public static final String PAGE_PARAM_DATA = "data";
    public static final String PAGE_PARAM_ENV = "env";
    public static final String PAGE_PARAM_URL = "url";
    public static final String PAGE_REPEAT = "repeat";
    public static final String PAGE_SHOWMAP = "showmap";
    public static final String PAGE_SHOWTITLE = "showtitle";
    public static final String PAGE_TITLENAME = "title";
    public static final String PAGE_WHITEBG = "white_bg";
    private static final int WINDOW_ADJUST_PAN = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private DefaultAjxView ajxView;
    private boolean dialog;
    private String logpagename;
    private String logpagespm;
    private String mEnvironment;
    private int mIndex;
    private IAjxPageListener mPageListener;
    private int mRepeat;
    private Object mResumeData;
    private boolean mResumed;
    private long mStartTime;
    private ViewGroup rootView;
    private boolean showmap;
    private boolean showtitle;
    private RelativeLayout titleBar;
    private ImageView titleBarBack;
    private TextView titleBarTitle;
    private String titlename;
    private Handler mH = new Handler();
    private String url = "asset://devuser/label/index.js";
    private Object data = null;
    private boolean mWhiteBg = true;
    private int mSoftinputMode = WINDOW_ADJUST_PAN;
    private Handler mHandler = new Handler();
    /**
     * Download callbacks are posted to the handler created with this page, so the toasts and the
     * page launch run on that thread.
     */
    private Ajx3DownLoadManager.DownloadListener mDownloadListener = new Ajx3DownLoadManager.DownloadListener() {
        public void onProgress(final String progress, final int current, final int total) {
            Ajx3Page.this.mHandler.post(new Runnable() {
                public void run() {
                    // The counter is shown only when both values are positive; current 2 and total
                    // 5 give "(2/5)" followed by the progress text.
                    if (total <= 0 || current <= 0) {
                        Ajx3Page.this.showToast(progress);
                    } else {
                        Ajx3Page.this.showToast("(" + current + "/" + total + ")" + progress);
                    }
                }
            });
        }

        public void onFinish(final String path) {
            Ajx3Page.this.mHandler.post(new Runnable() {
                public void run() {
                    Ajx3Page.this.showToast("下载完成:" + path);
                    // The downloaded path is opened as a new script page with no environment and
                    // no JSON options.
                    Ajx3Page.this.startAjx3Page(path, null, null);
                }
            });
        }

        public void setDownloadUrl(String url) {
        }
    };
    /**
     * -1 matches no real orientation, so the first onConfigurationChanged call always reaches the
     * script.
     */
    private int lastOrientation = -1;

    /**
     * Optional observer read from the page bundle, used to time how long a script takes to load
     * and to sample memory after each load.
     */
    public interface IAjxPageListener {
        void onLoaded(long time);

        void onMemoryInfo(int index, Debug.MemoryInfo memoryInfo);
    }

    public void onCreate(PageParams pagerParams) {
        super.onCreate(pagerParams);
        // -1 tells the listener that a new load has started before any time is measured.
        setLoadTime(-1);
        if (pagerParams != null) {
            Intent intent = pagerParams.getIntent();
            if (intent != null) {
                String pageUrl = intent.getStringExtra(PAGE_PARAM_URL);
                String pageData = intent.getStringExtra(PAGE_PARAM_DATA);
                // Each option is read only when its extra is present, so fields keep their
                // defaults otherwise and the fallback values in these calls never take effect.
                if (intent.hasExtra(PAGE_SHOWMAP)) {
                    this.showmap = intent.getBooleanExtra(PAGE_SHOWMAP, false);
                }
                if (intent.hasExtra(PAGE_SHOWTITLE)) {
                    this.showtitle = intent.getBooleanExtra(PAGE_SHOWTITLE, true);
                }
                if (intent.hasExtra(PAGE_TITLENAME)) {
                    this.titlename = intent.getStringExtra(PAGE_TITLENAME);
                }
                if (intent.hasExtra(PAGE_DIALOG)) {
                    this.dialog = intent.getBooleanExtra(PAGE_DIALOG, false);
                }
                if (intent.hasExtra(LOG_PAGE_NAME)) {
                    this.logpagename = intent.getStringExtra(LOG_PAGE_NAME);
                }
                if (intent.hasExtra(LOG_PAGE_SPM)) {
                    this.logpagespm = intent.getStringExtra(LOG_PAGE_SPM);
                }
                if (!TextUtils.isEmpty(pageUrl)) {
                    this.url = pageUrl;
                }
                this.data = pageData;
                this.mEnvironment = intent.getStringExtra(PAGE_PARAM_ENV);
                // Unlike the guarded options, this one is read without hasExtra, so a missing
                // extra sets it to false and overrides the field's initial true.
                this.mWhiteBg = intent.getBooleanExtra(PAGE_WHITEBG, false);
            }
            if (intent != null && intent.hasExtra(PAGE_REPEAT)) {
                this.mRepeat = intent.getIntExtra(PAGE_REPEAT, 0);
                // Negative repeat counts are clamped to 0, which disables the reload loop in
                // onJsUiLoad.
                if (this.mRepeat < 0) {
                    this.mRepeat = 0;
                }
            }
            HashMap<String, Object> bundle = pagerParams.getBundle();
            if (bundle != null) {
                this.mPageListener = (IAjxPageListener) bundle.get(PAGE_LISTENER);
            }
        }
    }

    public void onAjxContextCreated(IAjxContext context) {
        AjxModuleManager.getInstance().setDefaultAjxContext(context);
        // Full pages hide the shared map's GPS, settings and traffic controls and clear its
        // overlays; dialog pages leave the map underneath untouched.
        if (!this.dialog) {
            TempControl.getMapContainer().getGpsButton().setVisibility(View.GONE);
            TempControl.getMapContainer().getSettingView().setVisibility(View.GONE);
            TempControl.getMapContainer().getTmcView().setVisibility(View.GONE);
            clearMap();
        }
        if (this.showmap) {
            // Map pages pass the shared map container to the script's page_suspend module, if the
            // script registered one.
            PageSuspendModule pageSuspendModule = (PageSuspendModule) this.ajxView.getJsModule("page_suspend");
            if (pageSuspendModule != null && TempControl.getMapContainer() != null) {
                pageSuspendModule.setMapContainer(TempControl.getMapContainer());
            }
        }
    }

    private void loadJs() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The height excludes the status bar; a 1920 px screen with a 72 px status bar gives a
        // viewport of 1848 px.
        this.ajxView.load(this.url, this.data, null, "demo", dm.widthPixels, dm.heightPixels - getStatusBarHeight(getContext()), this.mEnvironment);
    }

    private void onNewloadJs() {
        // Reloads in place with a 0 × 0 size, unlike the first load, which passes the measured
        // screen size.
        this.ajxView.load(this.url, this.data, null, "demo", 0, 0, this.mEnvironment);
    }

    private int getStatusBarHeight(Context context) {
        // Reads the system dimen resource; when it cannot be found the id is 0 and no height is
        // subtracted.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void onNewParams(PageParams pagerParams) {
        setLoadTime(-1);
        if (pagerParams != null) {
            Intent intent = pagerParams.getIntent();
            if (intent != null) {
                String pageUrl = intent.getStringExtra(PAGE_PARAM_URL);
                String pageData = intent.getStringExtra(PAGE_PARAM_DATA);
                // New params are applied only when they carry a non-empty url; otherwise the
                // running script and its data stay as they are.
                if (!TextUtils.isEmpty(pageUrl)) {
                    this.url = pageUrl;
                    this.data = pageData;
                    this.mEnvironment = intent.getStringExtra(PAGE_PARAM_ENV);
                    onNewloadJs();
                }
            }
        }
    }

    private void clearMap() {
        MapMoudle mapMoudle = (MapMoudle) this.ajxView.getJsModule("MapMoudle");
        // Does nothing when the script has no MapMoudle module or when no map container exists.
        if (mapMoudle != null && TempControl.getMapContainer() != null) {
            mapMoudle.clearMap();
        }
    }

    public View onCreateView(ViewGroup container) {
        this.rootView = (ViewGroup) this.mInflator.inflate(R.layout.page_ajx3_mappage, container, false);
        this.titleBar = (RelativeLayout) this.rootView.findViewById(R.id.titlebar);
        this.titleBarBack = (ImageView) this.rootView.findViewById(com.autonavi.realtimebus.R.id.titlebar_back_button);
        this.titleBarTitle = (TextView) this.rootView.findViewById(com.autonavi.realtimebus.R.id.titlebar_title);
        // The title bar follows the showtitle flag, which is false unless the launcher passed it.
        this.titleBar.setVisibility(this.showtitle ? View.VISIBLE : View.GONE);
        // Only pages that neither show the map nor act as a dialog get an opaque white background;
        // the others stay see-through so the map or page below shows.
        if (!(this.showmap || this.dialog)) {
            this.rootView.setBackgroundColor(Color.WHITE);
        }
        this.ajxView = (DefaultAjxView) this.rootView.findViewById(com.autonavi.realtimebus.R.id.ajxview);
        if (this.showtitle) {
            this.titleBarTitle.setText(this.titlename);
            // The DefaultPageFox page has no back arrow; onPageBackPressed lets that page finish
            // natively instead.
            this.titleBarBack.setVisibility(this.url.contains("DefaultPageFox.page.js") ? View.GONE : View.VISIBLE);
            this.titleBarBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Ajx3Page.this.clearMap();
                    Ajx3Page.this.finish();
                }
            });
        }
        this.ajxView.setAjxViewEventListener(this);
        this.ajxView.setAjxLifeCircleListener(this);
        // Takes only the FADE_FROM_BOTTOM attribute and returns false for all others, so they are
        // handled elsewhere; its value must be a Float.
        this.ajxView.setAttributeListener(new DefaultAjxView.AttributeListener() {
            public boolean handleAttr(String property, Object value) {
                if (!"FADE_FROM_BOTTOM".equalsIgnoreCase(property)) {
                    return false;
                }
                int pixels = DimensionUtils.standardUnitToPixel(((Float) value).floatValue());
                // The height is shared through Config, so the map's bottom margin is reset only
                // when the converted pixel value changes.
                if (Config.MapCoveredMovedHeight != pixels) {
                    Config.MapCoveredMovedHeight = pixels;
                    if (TempControl.getMapContainer() != null) {
                        TempControl.getMapContainer().setBottomMargin(Config.MapCoveredMovedHeight);
                    }
                }
                return true;
            }
        });
        // The load must come after the listeners are set, or the start and UI load callbacks used
        // for timing would be missed.
        loadJs();
        return this.rootView;
    }

    private View prepareView() {
        RelativeLayout rl = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.ajxView.setLayoutParams(params);
        rl.addView(this.ajxView);
        return getMapInteractiveLayout(rl);
    }

    private View getMapInteractiveLayout(View ajxContainer) {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.page_ajx3_mappage, null, false);
        view.addView(ajxContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void reload() {
        this.ajxView.reload();
    }

    /**
     * The view is released before the base page is torn down.
     */
    public void onDestroy() {
        LogUtil.log("pageDestroy", "Ajx3Page#onDestroy");
        if (this.ajxView != null) {
            this.ajxView.onDestroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Stops the usage-tracking page only when onResume started one under a log name.
        if (!TextUtils.isEmpty(this.logpagename)) {
            UTManager.getInstance().stopPage(this, this.logpagespm);
        }
        if (this.ajxView != null) {
            this.ajxView.onPause();
        }
        // Cleared so that a reload loop still pending in onJsUiLoad stops after its current load.
        this.mResumed = false;
    }

    public void onStart() {
        super.onStart();
        // The window belongs to the most recent activity, not to a page-owned one.
        Window window = ActivityPageHelper.getLastActivity().getWindow();
        // A mode of ADJUST_PAN plus the forward-navigation bit counts as a match, so the window is
        // not written again.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Compare ignoring the forward-navigation flag
        if (lp != null && lp.softInputMode != this.mSoftinputMode && (lp.softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION) != this.mSoftinputMode) {
            window.setSoftInputMode(this.mSoftinputMode);
        }
    }

    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the page leaves the screen, so it does not stay open over
        // the next page.
        hideInputMethod();
    }

    public void onResume() {
        super.onResume();
        // With no log name, queued properties for the next tracked page are dropped instead of
        // starting tracking.
        if (TextUtils.isEmpty(this.logpagename)) {
            UTManager.getInstance().clearNextPageProperties();
        } else {
            UTManager.getInstance().startPage(this, this.logpagename);
        }
        if (this.ajxView != null) {
            // Result data from a child page goes to the script once and is then cleared, so a
            // later resume without a result sends null.
            this.ajxView.pageShow(false, this.mResumeData);
            this.mResumeData = null;
        }
        // The suspend-button view is moved into this page only after the map container has built
        // it.
        if (this.showmap && TempControl.getMapContainer().isSuspendBtnViewinited()) {
            bindMapSuspendView();
        }
    }

    public void onPageResult(int requestCode, int resultCode, PageParams pagerParams) {
        super.onPageResult(requestCode, resultCode, pagerParams);
        Object backData = null;
        // Takes the value a child script passed to onBack, stored under PAGE_BACK, and keeps it
        // for onResume.
        if (!(pagerParams == null || pagerParams.getBundle() == null)) {
            backData = pagerParams.getBundle().get(PAGE_BACK);
        }
        this.mResumeData = backData;
        // Marks the page as resumed by a child's result, which enables the repeat reload loop.
        this.mResumed = true;
    }

    public Page.ON_BACK_TYPE onPageBackPressed() {
        if (this.ajxView != null) {
            // The script always gets the back event; the native page finishes only for the
            // DefaultPageFox page, and other pages rely on the script calling onBack.
            this.ajxView.backPressed();
        }
        if (this.url.contains("DefaultPageFox.page.js")) {
            return Page.ON_BACK_TYPE.TYPE_FINISH;
        }
        return Page.ON_BACK_TYPE.TYPE_IGNORE;
    }

    public void onJsStartLoad(String url) {
        // Start stamp read by onJsUiLoad to report the load time.
        this.mStartTime = System.currentTimeMillis();
    }

    public void onJsUiLoad() {
        LogUtil.log("ajx3-page", "onEvent, repeat=" + this.mRepeat);
        if (this.url.contains("DefaultPageFox.page.js")) {
            // The map shadow is hidden 300 ms after the UI loads, and only for the DefaultPageFox
            // page.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (TempControl.getMapShadow() != null) {
                        TempControl.getMapShadow().setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
        setLoadTime(System.currentTimeMillis() - this.mStartTime);
        if (this.mPageListener != null) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            // Each memory sample is tagged with the count of loads finished before it, starting at
            // 0.
            this.mPageListener.onMemoryInfo(this.mIndex, info);
        }
        this.mIndex++;
        // With mRepeat 3 and the page resumed, loads 1 and 2 each schedule another load 500 ms
        // later and load 3 stops the loop, giving three loads in all.
        if (this.mResumed && this.mIndex < this.mRepeat) {
            this.mH.postDelayed(new Runnable() {
                public void run() {
                    // Repeat loads pass no environment and a 0 × 0 size.
                    Ajx3Page.this.ajxView.load(Ajx3Page.this.url, Ajx3Page.this.data, null, "demo", 0, 0, null);
                }
            }, 500);
        }
    }

    public void onJsLoadEnd() {
    }

    public void onJsException(int code, String msg, String trace) {
        LogHelper.log("Exception:" + msg);
    }

    public void onOpen(String url, String env, Object data, String callbackId) {
        LogUtil.log("jview", "onOpen path " + url + " param " + data + " pageID " + callbackId);
        // Debug http urls are handled by suffix: .js files are downloaded and then opened as a
        // page, .ajx bundles are downloaded with a toast on completion, and other http urls do
        // nothing here.
        if (url.startsWith("http://")) {
            if (url.endsWith(".js")) {
                Ajx3DownLoadManager downloadManager = new Ajx3DownLoadManager(getContext(), url);
                downloadManager.setDownloadListener(this.mDownloadListener);
                downloadManager.startDownload();
            } else if (url.endsWith(".ajx")) {
                DebugUtils.Ajx.startDownLoadAjx(url, new DebugAjxDownLoadManager.FinishListener() {
                    public void onFinish() {
                        Ajx3Page.this.showToast("更新完毕");
                    }
                });
            }
        } else if (url.startsWith("ajxscan://")) {
            finishPage();
            String ajxurl = url.replace("ajxscan://", "");
            LogUtil.log("scanuser", "url:" + ajxurl);
            Intent intent = new Intent();
            intent.putExtra(PAGE_PARAM_URL, ajxurl);
            startPage(DownloadPage.class, 1, new PageParams(intent), new PageRequest(0, this.mSelf), new PageAnimationParams(false));
            Ajx3DebugService.download_url = ajxurl;
        } else {
            // Any other url opens a new page, with the data's string form read as the JSON
            // options.
            startAjx3Page(url, env, data == null ? null : data.toString());
        }
        IPageController topPage = ActivityPageHelper.getpageFramework().getInternalTopPage();
        // If the page now on top is a voice dialog, it is closed with a back press.
        if ((topPage instanceof IVoice) && ((IVoice) topPage).isvoiceDialog()) {
            topPage.onBackPressed();
        }
    }

    public void onBack(Object data, String callbackId) {
        LogUtil.log("jview", "onBack param " + data + " pageID " + callbackId);
        HashMap<String, Object> bundle = new HashMap<>();
        // The opener reads this value in onPageResult and hands it to its script on resume.
        bundle.put(PAGE_BACK, data);
        setResult(0, new PageParams(null, bundle));
        finishPage();
    }

    private void setLoadTime(long time) {
        if (this.mPageListener != null) {
            this.mPageListener.onLoaded(time);
        }
    }

    private void startAjx3Page(String url, String env, String json) {
        boolean isshowmap = false;
        boolean istitle = false;
        String atitlename = "";
        String pagename = "";
        String pagespm = "";
        // JSON that fails to parse leaves the defaults. With no JSON, showtitle stays false, while
        // JSON without the key gives true.
        if (json != null) {
            try {
                JSONObject jObject = new JSONObject(json);
                isshowmap = jObject.optBoolean("showmap", false);
                istitle = jObject.optBoolean("showtitle", true);
                atitlename = jObject.optString("title");
                pagename = jObject.optString(LOG_PAGE_NAME);
                pagespm = jObject.optString(LOG_PAGE_SPM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra(PAGE_PARAM_URL, url);
        intent.putExtra(PAGE_PARAM_DATA, json);
        intent.putExtra(PAGE_SHOWMAP, isshowmap);
        intent.putExtra(PAGE_SHOWTITLE, istitle);
        intent.putExtra(PAGE_TITLENAME, atitlename);
        intent.putExtra(LOG_PAGE_NAME, pagename);
        intent.putExtra(LOG_PAGE_SPM, pagespm);
        intent.putExtra(PAGE_PARAM_ENV, env);
        boolean isDialog = false;
        if (json != null) {
            try {
                // The JSON is parsed a second time for the dialog flag; the extra is written only
                // when parsing succeeds.
                isDialog = new JSONObject(json).optBoolean("dialog", false);
                intent.putExtra(PAGE_DIALOG, isDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isDialog) {
            // Urls containing StationDetailPage open the native StationDetailPage; other
            // non-dialog urls open another Ajx3Page, and dialog pages use launch value 16.
            if (url.contains("StationDetailPage")) {
                startPage(StationDetailPage.class, 2, new PageParams(intent), new PageRequest(0, this.mSelf), new PageAnimationParams(false));
            } else {
                startPage(Ajx3Page.class, 1, new PageParams(intent), new PageRequest(0, this.mSelf), new PageAnimationParams(false));
            }
        } else if (isDialog) {
            startPage(Ajx3Page.class, 16, new PageParams(intent), new PageRequest(0, this.mSelf), new PageAnimationParams(false));
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        // Reacts only when the orientation value changes, then sends the display rotation in the
        // script's convention.
        if (configuration.orientation != this.lastOrientation) {
            this.lastOrientation = configuration.orientation;
            int orientation = 0;
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                // ROTATION_90 maps to -90, ROTATION_270 to 90, ROTATION_180 to 180, and ROTATION_0
                // keeps the initial 0.
                case Surface.ROTATION_90:
                    orientation = -90;
                    break;
                case Surface.ROTATION_180:
                    orientation = 180;
                    break;
                case Surface.ROTATION_270:
                    orientation = 90;
                    break;
            }
            this.ajxView.orientationChange(orientation);
        }
    }

    public void bindMapSuspendView() {
        MapInteractiveRelativeLayout mapInteractiveLayout = (MapInteractiveRelativeLayout) this.rootView.findViewById(com.autonavi.realtimebus.R.id.worldmapInteractiveRelativeLayout);
        if (mapInteractiveLayout != null) {
            ViewParent parent = TempControl.getMapContainer().getMapSuspendBtnView().getParent();
            // A view can have only one parent, so the shared suspend button is removed from its
            // current layout before it is moved here.
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(TempControl.getMapContainer().getMapSuspendBtnView());
            }
            // Index 0 draws the button first, beneath this layout's other children.
            mapInteractiveLayout.addView(TempControl.getMapContainer().getMapSuspendBtnView(), 0);
        }
    }

    public void hideInputMethod() {
        // Uses the focused view of the most recent activity; does nothing when no view has focus.
        InputMethodManager imm = (InputMethodManager) ActivityPageHelper.getLastActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = ActivityPageHelper.getLastActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public String getUTPageName() {
        // Empty when the page was opened without a log name.
        if (!TextUtils.isEmpty(this.logpagename)) {
            return this.logpagename;
        }
        return "";
    }

    public boolean isvoiceDialog() {
        // A page counts as a voice dialog when its url contains VoiceOwlPage; onOpen relies on
        // this to close such a page.
        return this.url != null && !this.url.isEmpty() && this.url.contains("VoiceOwlPage");
    }
}
