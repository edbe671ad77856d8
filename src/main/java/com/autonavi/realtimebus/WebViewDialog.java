/*
 * Builds a full-screen dialog around a WebView made in code and added to the layout's container.
 * The withTitle flag picks the layout and decides whether the title and close button or the agree,
 * disagree and cancel handling get wired. Callbacks read the listener fields only when they fire,
 * so both setters still work after construction.
 */
package com.autonavi.realtimebus;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dialog showing a web page. Without a title bar it is the privacy dialog: the page with
 * agree / disagree buttons, its links handed to the {@link OnUrlClickListener}. With a title bar
 * it shows a followed link under the page's title with a close button.
 */
public class WebViewDialog extends Dialog {

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }

    public interface DialogbuttonListener {
        void cancle();

        void agree();

        void disagree();
    }

    /**
     * Both may stay null: links then load inside the WebView, and the buttons only dismiss.
     */
    private OnUrlClickListener mUrlClickListener;
    private DialogbuttonListener mButtonListener;

    public WebViewDialog(Activity activity, boolean withTitle, String url) {
        super(activity);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(withTitle ? R.layout.webview_dialog : R.layout.webview_dialog_notitlebar);
        // Set after the content so the window fills the screen instead of wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WebView webView = new WebView(activity);
        ((FrameLayout) findViewById(R.id.vg_terms_web_view_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (mUrlClickListener == null) {
                    // False lets the WebView follow the link itself.
                    return false;
                }
                mUrlClickListener.onUrlClick(link);
                // True stops the WebView from navigating, so the dialog keeps its page and the
                // listener decides what to open.
                return true;
            }
        });
        if (withTitle) {
            final TextView title = (TextView) findViewById(R.id.title);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String text) {
                    // Updates as each loaded page reports its title.
                    title.setText(text);
                }
            });
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so agree or disagree never also
                    // reports cancle.
                    dismiss();
                    if (mButtonListener != null) {
                        mButtonListener.agree();
                    }
                }
            });
            findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mButtonListener != null) {
                        mButtonListener.disagree();
                    }
                }
            });
            // Fires only when the dialog is cancelled, as by the back key, and not on the button
            // dismissals.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mButtonListener != null) {
                        mButtonListener.cancle();
                    }
                }
            });
        }
        // Loaded last so the first navigation already goes through the clients set above.
        webView.loadUrl(url);
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        mUrlClickListener = listener;
    }

    public void setDialogbuttonListener(DialogbuttonListener listener) {
        mButtonListener = listener;
    }
}
