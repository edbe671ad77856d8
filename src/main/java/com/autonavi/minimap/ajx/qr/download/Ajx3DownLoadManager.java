package com.autonavi.minimap.ajx.qr.download;

import android.content.Context;
import android.net.Uri;

import com.autonavi.common.filedownload.FileDownloadCallback;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.request.BaseGetRequest;
import com.autonavi.core.network.inter.response.BaseResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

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
        download(mUrl, new File(new File(mContext.getFilesDir(), "ajx_download"), Uri.parse(mUrl).getLastPathSegment()), mListener);
    }

    /**
     * Fetches url into dest through FileDownloader, reporting to listener on the download thread:
     * the bytes so far against the length (0 if unknown), then the end or the failure.
     */
    static void download(String url, final File dest, final DownloadListener listener) {
        BaseGetRequest request = new BaseGetRequest();
        request.setUrl(url);
        FileDownloader.getInstance().downLoad(request, dest.getAbsolutePath(), false, new FileDownloadCallback() {
            @Override
            public void onStart(long contentLength, Map<String, List<String>> headers, int statusCode) {
            }

            @Override
            public void onProgressUpdate(long done, long total) {
                listener.onProgress("下载中", (int) done, (int) Math.max(total, 0));
            }

            @Override
            public void onFinish(BaseResponse response) {
                listener.onFinish(dest.getAbsolutePath());
            }

            @Override
            public void onError(int errorCode, int statusCode) {
                listener.onProgress("下载失败:" + (statusCode > 0 ? "HTTP " + statusCode : "error " + errorCode), 0, 0);
            }
        }, true);
    }
}
