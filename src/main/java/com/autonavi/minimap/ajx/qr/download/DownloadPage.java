/*
 * The url is read in onCreate but all work starts in onCreateView, so the download begins when the
 * view is first built and its text is ready to report progress. Every download callback is posted
 * through a main-looper handler before it touches the status text or the page stack.
 */
package com.autonavi.minimap.ajx.qr.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.pages.framework.PageParams;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.base.page.AbsBasePage;

/**
 * Fetches a debug page or bundle from the "url" extra (a scanned QR code, an ajxscan:// link or
 * the debug panel's refresh button): a .js page is downloaded and opened in place of this page;
 * anything else is installed as a bundle update.
 */
public class DownloadPage extends AbsBasePage {

    /**
     * Download callbacks come on the download thread; posting through this handler moves each one
     * to the main thread, where views and pages may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private TextView mStatus;

    @Override
    public void onCreate(PageParams params) {
        super.onCreate(params);
        // A missing params or intent leaves mUrl null, which onCreateView shows as empty text and
        // starts nothing.
        mUrl = params == null || params.getIntent() == null ? null : params.getIntent().getStringExtra("url");
    }

    @Override
    public View onCreateView(ViewGroup container) {
        mStatus = new TextView(getContext());
        mStatus.setGravity(Gravity.CENTER);
        mStatus.setBackgroundColor(0xFFFFFFFF);
        mStatus.setText(mUrl);
        // With no url there is nothing to fetch, so the page just stays on its blank status.
        if (mUrl == null) {
            return mStatus;
        }
        // Only the suffix decides: "a/b.js" is opened as a page, but "a/b.js?v=2" does not end
        // with ".js" and goes down the bundle branch.
        if (mUrl.endsWith(".js")) {
            Ajx3DownLoadManager manager = new Ajx3DownLoadManager(getContext(), mUrl);
            manager.setDownloadListener(new Ajx3DownLoadManager.DownloadListener() {
                @Override
                public void onProgress(final String msg, final int current, final int total) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With 512 of 2048 bytes this shows the message then "512/2048"; an
                            // unknown length arrives as total 0 and shows only "512".
                            mStatus.setText(msg + " " + current + (total > 0 ? "/" + total : ""));
                        }
                    });
                }

                @Override
                public void onFinish(final String localPath) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra(Ajx3Page.PAGE_PARAM_URL, localPath);
                            // This page is finished before the JS page starts so the opened page
                            // takes its place instead of sitting above the status screen.
                            finishPage();
                            startPage(Ajx3Page.class, 1, new PageParams(intent), null, null);
                        }
                    });
                }

                @Override
                public void setDownloadUrl(String url) {
                }
            });
            // The listener must be set before this, since startDownload hands the manager's stored
            // listener to the download.
            manager.startDownload();
        } else {
            DebugUtils.Ajx.startDownLoadAjx(mUrl, new DebugAjxDownLoadManager.FinishListener() {
                @Override
                public void onFinish() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("更新完毕");
                            // No page is opened here; the bundle now sits in the folder the engine
                            // reads updates from.
                            finishPage();
                        }
                    });
                }
            });
        }
        return mStatus;
    }
}
