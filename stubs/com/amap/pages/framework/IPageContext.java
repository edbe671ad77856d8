// Stand-in for the page stack (com.amap.pages.framework): a page's handle on the stack.
package com.amap.pages.framework;

import android.app.Activity;
import android.view.LayoutInflater;

/** Handed to each page by {@link IPage#attach}; it is the page as the stack knows it. */
public interface IPageContext {

    Activity getActivity();

    LayoutInflater getLayoutInflater();

    IPageFramework getPageFramework();

    /** What the page hands to the page that gets its result when it finishes. */
    void setResult(int resultCode, PageParams params);

    /** Takes the page off the stack. */
    void finish();
}
