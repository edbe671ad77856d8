// Stand-in for the page stack (com.amap.pages.framework): asks for a started page's result.
package com.amap.pages.framework;

public class PageRequest {

    final int requestCode;
    final IPageContext from;

    /** {@code from} is the page that gets the result, while it is still on the stack. */
    public PageRequest(int requestCode, IPageContext from) {
        this.requestCode = requestCode;
        this.from = from;
    }
}
