/*
 * Forwards a view's lifecycle, touch and key callbacks to an analyzer class that is loaded by name
 * through reflection, so this class compiles without it. The constructor creates that object once.
 * Each callback then looks up the method with the same name on it and invokes it. If loading or
 * construction throws, the field stays null and every callback returns at once, with onKeyUp
 * returning false.
 */
package com.autonavi.minimap.ajx3.analyzer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * <place>事件分发器触控代理类</place>
 * <module> 事件分发器模块</module>
 */
public final class AjxAnalyzerDelegate implements IAjxAnalyzer {
    /**
     * Null when reflective construction failed; each callback checks it before doing any work.
     */
    private Object mAjxAnalyzer;

    public AjxAnalyzerDelegate(AjxView view) {
        try {
            // 使用反射降低编译依赖
            Class clazz = Class.forName("com.autonavi.minimap.ajx3.analyzer.AjxAnalyzer");
            // Only a constructor whose declared parameter type is exactly AjxView matches this
            // lookup.
            Constructor constructor = clazz.getDeclaredConstructor(AjxView.class);
            mAjxAnalyzer = constructor.newInstance(view);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(IAjxContext context) {
        if (mAjxAnalyzer == null) {
            return;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onCreate", IAjxContext.class);
            m.invoke(mAjxAnalyzer, context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        if (mAjxAnalyzer == null) {
            return;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onResume");
            // An exception thrown inside the target method arrives wrapped in
            // InvocationTargetException and is caught below like a lookup failure.
            m.invoke(mAjxAnalyzer);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        if (mAjxAnalyzer == null) {
            return;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onPause");
            m.invoke(mAjxAnalyzer);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (mAjxAnalyzer == null) {
            return;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onDestroy");
            m.invoke(mAjxAnalyzer);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceiveTouchEvent(MotionEvent event) {
        if (mAjxAnalyzer == null) {
            return;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onReceiveTouchEvent", MotionEvent.class);
            m.invoke(mAjxAnalyzer, event);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAjxAnalyzer == null) {
            return false;
        }

        try {
            // 使用反射降低编译依赖
            Method m = mAjxAnalyzer.getClass().getDeclaredMethod("onKeyUp", int.class, KeyEvent.class);
            // If the method returns null or a non-Boolean, the unboxing throws and the flow falls
            // through to false.
            return ((Boolean) m.invoke(mAjxAnalyzer, keyCode, event)).booleanValue();
        } catch (Exception e) {
        }

        // Reached when lookup or invocation threw.
        return false;
    }
}
