package com.autonavi.minimap.ajx.qr.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one JS page over http into the app's files (ajx_download/), reporting progress, then
 * hands on the local path to open.
 */
public class Ajx3DownLoadManager {

    public interface DownloadListener {
        void onProgress(String msg, int current, int total);

        void onFinish(String localPath);

        void setDownloadUrl(String url);
    }

    private final Context mContext;
    private final String mUrl;
    private DownloadListener mListener;

    public Ajx3DownLoadManager(Context context, String url) {
        mContext = context.getApplicationContext();
        mUrl = url;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
        listener.setDownloadUrl(mUrl);
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(new File(mContext.getFilesDir(), "ajx_download"), Uri.parse(mUrl).getLastPathSegment());
                try {
                    download(mUrl, dest, mListener);
                    mListener.onFinish(dest.getAbsolutePath());
                } catch (IOException e) {
                    mListener.onProgress("下载失败:" + e.getMessage(), 0, 0);
                }
            }
        }).start();
    }

    /**
     * Copies url to dest, reporting the bytes read so far against the length (0 if unknown).
     */
    static void download(String url, File dest, DownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            dest.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                int current = 0;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    if (listener != null) {
                        listener.onProgress("下载中", current, Math.max(total, 0));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
