/*
 * Starts the security SDK's initialization on a background thread and keeps its outcome.
 * SecurityInitialize registers the finish listener before starting the async work, so the listener
 * is in place before initialization can end. The listener stores success or failure and wakes any
 * threads waiting on its monitor.
 */
package com.autonavi.realtimebus.crashreporter;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

public class RealTimeSecurityManager {

    private static RealTimeSecurityManager instance;

    public static RealTimeSecurityManager getInstance() {
        if (instance == null) {
            synchronized (RealTimeSecurityManager.class) {
                if (instance == null) {
                    instance = new RealTimeSecurityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns as soon as initialization has started; the outcome arrives later through the
     * listener.
     */
    public void SecurityInitialize(final Context context) {
        IInitializeComponent iInit = SecurityGuardManager.getInitializer();
        // 注册初始化完成通知
        OnInitFinishListener initFinishListener = new OnInitFinishListener();
        iInit.registerInitFinishListener(initFinishListener);
        // 子线程异步初始化
        iInit.initializeAsync(
                context);
    }

    public class OnInitFinishListener implements IInitializeComponent.IInitFinishListener {

        /**
         * Stays false until onSuccess runs; onError sets it back to false.
         */
        public Boolean resultBoolean = false;

        @Override
        public void onError() {
            // 初始化失败
            //唤醒等待线程
            resultBoolean = false;
            sendnotify();
        }

        @Override
        public void onSuccess() {
            // 初始化成功
            resultBoolean = true;
            sendnotify();
        }

        /**
         * notifyAll needs the listener's own monitor to be held, which is why the call sits in a
         * block synchronized on this.
         */
        private void sendnotify() {
            synchronized (this) {
                try {
                    this.notifyAll();
                } catch (Exception e) {

                }
            }
        }
    }
}
