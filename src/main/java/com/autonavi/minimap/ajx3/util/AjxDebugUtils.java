/*
 * Holds one activity and one connection, binds the debug service with auto-create, and unbinds it
 * only after a bind that succeeded.
 */
package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.minimap.ajx3.Ajx3DebugService;

/**
 * Binds the debug service while the map is in front: binding creates the service, which shows
 * its floating panel; unbinding removes it.
 */
public class AjxDebugUtils {

    private final Activity mActivity;
    private boolean mBound;
    /**
     * Both callbacks are empty, because the bind itself is what keeps the service alive.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public AjxDebugUtils(Activity activity) {
        mActivity = activity;
    }

    public void bindAjx3DebugService() {
        // bindService returns false when the bind fails, and keeping that result stops unbind from
        // running for a connection Android never registered, which it rejects with an exception.
        mBound = mActivity.bindService(new Intent(mActivity, Ajx3DebugService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindAjx3DebugService() {
        if (mBound) {
            mActivity.unbindService(mConnection);
            // Cleared so a repeated unbind call does nothing.
            mBound = false;
        }
    }
}
