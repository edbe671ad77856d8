// Stand-in for the page stack (com.amap.pages.framework): what callers start pages with.
package com.amap.pages.framework;

public interface IPageFramework {

    /**
     * Starts a page of {@code pageClass} (an {@link IPage}) on top of the stack. Flags: 2 hands
     * the params to the top page instead when it is of that class, 8 to the page of that class
     * anywhere in the stack after finishing the pages above it; 16 keeps the page below visible
     * (a dialog page); other flags start a plain page. {@code request} and {@code animation} may
     * be null.
     */
    void startPage(Class<?> pageClass, int flags, PageParams params, PageRequest request,
                   PageAnimationParams animation);

    /** The page on top of the stack, or null when it is empty. */
    IPageController getInternalTopPage();
}
