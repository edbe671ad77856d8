// Stand-in for the page stack (com.amap.pages.framework): a page as the host activity sees it.
package com.amap.pages.framework;

public interface IPageController {
    /**
     * The page's answer to the back key: 2 asks the activity to confirm leaving the app (the
     * bottom of the stack), 0 asks it to finish this page, any other value lets it do nothing.
     */
    int onBackPressed();
}
