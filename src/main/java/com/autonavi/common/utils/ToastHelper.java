package com.autonavi.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One app-wide toast: a new message replaces the one showing. Calls may come from any thread;
 * the toast is shown on the main thread.
 */
public class ToastHelper {

    private static Context sContext;
    private static Toast sToast;
    private static Handler sHandler;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(String msg) {
        showToast(msg, -1, 0, 0);
    }

    /**
     * gravity -1 keeps the system's position.
     */
    public static void showToast(final String msg, final int gravity, final int xOffset, final int yOffset) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
                if (gravity != -1) {
                    sToast.setGravity(gravity, xOffset, yOffset);
                }
                sToast.show();
            }
        });
    }

    public static void cancel() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }
}
