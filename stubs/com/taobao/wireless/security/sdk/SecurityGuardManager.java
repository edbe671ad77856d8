// Stand-in for the security guard (the device security component can't be had here): it has nothing
// to set up, so initializeAsync logs and tells the registered listeners of success on a worker thread.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.util.Log;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityGuardManager {
    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        private final List<IInitFinishListener> listeners = new CopyOnWriteArrayList<IInitFinishListener>();

        @Override
        public void registerInitFinishListener(IInitFinishListener listener) {
            listeners.add(listener);
        }

        @Override
        public void initializeAsync(Context context) {
            Log.i("SecurityGuardManager", "initializeAsync (stand-in)");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (IInitFinishListener listener : listeners) {
                        listener.onSuccess();
                    }
                }
            }, "SecurityGuardInit").start();
        }
    };

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }
}
