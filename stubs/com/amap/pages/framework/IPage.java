// Stand-in for the page stack (com.amap.pages.framework): the contract a page class offers it.
package com.amap.pages.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a page class must offer the stack. The stack makes the page with its public no-argument
 * constructor, then calls {@link #attach}, {@link #onCreate} and {@link #onCreateView}, puts the
 * view into the container and moves the page through start/resume/pause/stop as it comes to the
 * top, goes under another page and as the activity's lifecycle runs; when the page is finished it
 * is stopped, its view is removed and it gets {@link #onDestroy}.
 */
public interface IPage extends IPageController {

    /** First call after construction: the page's handle on the stack. */
    void attach(IPageContext context);

    void onCreate(PageParams params);

    /** The page's view; the stack adds it to {@code container}. */
    View onCreateView(ViewGroup container);

    /** A start of this page's class that reuses this instance (flags 2 and 8) hands it its params. */
    void onNewParams(PageParams params);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * A page started above this one (or started by it) was finished: its request code (-1 when it
     * was started without a {@link PageRequest}) and what it gave {@link IPageContext#setResult}.
     */
    void onPageResult(int requestCode, int resultCode, PageParams params);
}
