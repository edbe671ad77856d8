/*
 * Callbacks an analyzer receives: the lifecycle of its host, raw touch events, and key releases,
 * where the key handler returns a boolean result to its caller.
 */
package com.autonavi.minimap.ajx3.analyzer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * <place>事件分发器</place>
 * <module> 事件分发器模块</module>
 */
public interface IAjxAnalyzer {
    public void onCreate(IAjxContext context);
    public void onResume();
    public void onPause();
    public void onDestroy();

    public void onReceiveTouchEvent(MotionEvent event);

    public boolean onKeyUp(int keyCode, KeyEvent event);
}
