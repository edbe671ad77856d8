// Stand-in for the JavaScript page engine: the scroll listeners of its scrolling views.
package com.autonavi.minimap.ajx3.widget.view.listener;

public interface ScrollListener {
    interface ScrollBeginListener {
        void onDragBegin();
    }

    interface ScrollEndListener {
        void onScrollEnd();
    }

    interface ScrollInertiaEnd {
        void onScrollInertiaEnd();
    }
}
