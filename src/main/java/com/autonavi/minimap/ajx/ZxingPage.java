/*
 * Shows a camera QR scanner page and treats the decoded text as a URL. On a result it opens
 * DownloadPage with that text in the "url" extra, stores it in Ajx3DebugService.download_url and
 * closes itself. The camera runs only between onResume and onPause.
 */
package com.autonavi.minimap.ajx;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.pages.framework.PageAnimationParams;
import com.amap.pages.framework.PageParams;
import com.amap.pages.framework.PageRequest;
import com.autonavi.minimap.ajx.qr.download.DownloadPage;
import com.autonavi.minimap.ajx3.Ajx3DebugService;
import com.autonavi.minimap.base.page.AbsBasePage;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.util.LogUtil;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZxingPage extends AbsBasePage implements ZXingScannerView.ResultHandler {
    private ViewGroup rootView;
    private ZXingScannerView mScannerView;
    @Override
    public View onCreateView(ViewGroup container) {
        // The scanner view is looked up here, so onResume depends on onCreateView having run
        // first.
        rootView = (ViewGroup) mInflator.inflate(R.layout.zxing_layout, container, false);
        mScannerView = (ZXingScannerView) rootView.findViewById(R.id.zxingview);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set on every resume, before startCamera, so that decoded results
        // reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * The text is not checked: whatever the code contains is forwarded unchanged as the URL.
     */
    @Override
    public void handleResult(Result rawResult) {
        LogUtil.log("realtime", rawResult.getText());
        String url = rawResult.getText();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        startPage(DownloadPage.class, 1, new PageParams(intent),
                new PageRequest(0, mSelf), new PageAnimationParams(false));
        Ajx3DebugService.download_url = url;
        // The download page is started first, and this scanner page then closes once it has handed
        // off the text.
        finishPage();

    }
}
