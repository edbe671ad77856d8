package com.autonavi.minimap.ajx.qr.download;

import android.net.Uri;

import com.autonavi.realtimebus.MainApp;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a debug AJX bundle into the engine's diff folder (files/ajx_diff), where the engine
 * looks for bundles that update the base ones.
 */
public class DebugAjxDownLoadManager {

    public interface FinishListener {
        void onFinish();
    }

    public static void download(final String url, final FinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(new File(MainApp.getApplication().getFilesDir(), "ajx_diff"), Uri.parse(url).getLastPathSegment());
                try {
                    Ajx3DownLoadManager.download(url, dest, null);
                    if (listener != null) {
                        listener.onFinish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
