package com.autonavi.minimap.ajx.qr.download;

import android.net.Uri;

import com.autonavi.realtimebus.MainApp;

import java.io.File;

/**
 * Downloads a debug AJX bundle into the engine's diff folder (files/ajx_diff), where the engine
 * looks for bundles that update the base ones.
 */
public class DebugAjxDownLoadManager {

    public interface FinishListener {
        void onFinish();
    }

    public static void download(String url, final FinishListener listener) {
        File dest = new File(new File(MainApp.getApplication().getFilesDir(), "ajx_diff"), Uri.parse(url).getLastPathSegment());
        Ajx3DownLoadManager.download(url, dest, new Ajx3DownLoadManager.DownloadListener() {
            @Override
            public void onProgress(String msg, int current, int total) {
            }

            @Override
            public void onFinish(String localPath) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void setDownloadUrl(String url) {
            }
        });
    }
}
