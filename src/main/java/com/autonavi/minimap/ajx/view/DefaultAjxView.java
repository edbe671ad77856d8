package com.autonavi.minimap.ajx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

/**
 * The view of one JS page: loads the page into its context and reports the load to the page;
 * the page's modules are looked up by their JS name in this view's context.
 */
public class DefaultAjxView extends AjxView {

    public interface AjxViewEventListener {
        void onOpen(String url, String env, Object data, String callbackId);

        void onBack(Object data, String callbackId);
    }

    public interface AjxLifeCircleListener {
        void onAjxContextCreated(IAjxContext context);

        void onJsStartLoad(String url);

        void onJsUiLoad();

        void onJsLoadEnd();

        void onJsException(int code, String msg, String trace);
    }

    public interface AttributeListener {
        boolean handleAttr(String property, Object value);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AjxViewEventListener mEventListener;
    private AjxLifeCircleListener mLifeCircleListener;
    private AttributeListener mAttributeListener;
    private boolean mContextCreated;
    private String mUrl;
    private Object mData;
    private String mEnv;

    public DefaultAjxView(Context context) {
        super(context);
    }

    public DefaultAjxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAjxViewEventListener(AjxViewEventListener listener) {
        mEventListener = listener;
    }

    public void setAjxLifeCircleListener(AjxLifeCircleListener listener) {
        mLifeCircleListener = listener;
    }

    public void setAttributeListener(AttributeListener listener) {
        mAttributeListener = listener;
    }

    /**
     * Loads the page at url with its data into this view's context (made on the first load);
     * start, UI-ready and end of the load reach the life-cycle listener. The engine stand-in runs
     * no script, so the page is ready as soon as it is loaded. width and height 0 keep the
     * view's size.
     */
    public void load(String url, Object data, String pageId, String tag, int width, int height, String env) {
        mUrl = url;
        mData = data;
        mEnv = env;
        if (mLifeCircleListener == null) {
            return;
        }
        if (!mContextCreated) {
            mContextCreated = true;
            mLifeCircleListener.onAjxContextCreated(getAjxContext());
        }
        mLifeCircleListener.onJsStartLoad(url);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLifeCircleListener != null) {
                    mLifeCircleListener.onJsUiLoad();
                    mLifeCircleListener.onJsLoadEnd();
                }
            }
        });
    }

    public void reload() {
        load(mUrl, mData, null, null, 0, 0, mEnv);
    }

    /** The module instance registered under this JS name, for this page's context. */
    public Object getJsModule(String moduleName) {
        return Ajx.getInstance().getModuleIns(getAjxContext(), moduleName);
    }

    /** The page was shown again, with what the page above it returned. */
    public void pageShow(boolean isFirst, Object resumeData) {
    }

    public void onPause() {
    }

    public void backPressed() {
    }

    public void orientationChange(int degrees) {
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLifeCircleListener = null;
        super.onDestroy();
    }
}
