// Stand-in for the JavaScript page engine: its <list> view, a plain vertical scrolling view that
// reports scroll-top changes, reaching and leaving the top bound, drags and flings.
package com.autonavi.minimap.ajx3.widget.view.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.widget.view.listener.ScrollListener;

public class AjxList extends FrameLayout {

    public interface ScrollTopChange {
        void onScrollTopChange();
    }

    public interface ScrollBoundListener {
        void onScrollBound();

        void onScrollChange();
    }

    private ScrollTopChange mScrollTopChange;
    private ScrollBoundListener mScrollBoundListener;
    private ScrollListener.ScrollBeginListener mScrollBeginListener;
    private ScrollListener.ScrollEndListener mScrollEndListener;
    private ScrollListener.ScrollInertiaEnd mScrollInertiaEnd;
    private boolean mInertia = true;
    private float mLastY;
    private boolean mDragging;

    public AjxList(Context context) {
        super(context);
    }

    public void setScrollTopChange(ScrollTopChange listener) {
        mScrollTopChange = listener;
    }

    public void setScrollBoundListener(ScrollBoundListener listener) {
        mScrollBoundListener = listener;
    }

    public void setScrollBeginListener(ScrollListener.ScrollBeginListener listener) {
        mScrollBeginListener = listener;
    }

    public void setScrollEndListener(ScrollListener.ScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    public void setScrollInertiaEnd(ScrollListener.ScrollInertiaEnd listener) {
        mScrollInertiaEnd = listener;
    }

    public int getAccurateScrollOffsetY() {
        return getScrollY();
    }

    /** The view whose node receives the list's events. */
    public View getClickView() {
        return this;
    }

    public void scrollByInertia(boolean inertia) {
        mInertia = inertia;
    }

    public void scrollToPosition(int position) {
        View child = getChildAt(position);
        scrollTo(0, child == null ? 0 : child.getTop());
    }

    public void stopScroll() {
        mDragging = false;
    }

    /** Flings are immediate here: the list moves by a tenth of a second of the velocity. */
    public void fling(int velocityX, int velocityY) {
        if (mInertia) {
            scrollBy(0, velocityY / 10);
        }
        if (mScrollInertiaEnd != null) {
            mScrollInertiaEnd.onScrollInertiaEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mScrollBeginListener != null) {
                    mScrollBeginListener.onDragBegin();
                }
                mDragging = true;
                scrollBy(0, (int) (mLastY - event.getY()));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && mScrollEndListener != null) {
                    mScrollEndListener.onScrollEnd();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollTopChange != null) {
            mScrollTopChange.onScrollTopChange();
        }
        if (mScrollBoundListener != null && (t == 0) != (oldt == 0)) {
            if (t == 0) {
                mScrollBoundListener.onScrollBound();
            } else {
                mScrollBoundListener.onScrollChange();
            }
        }
    }
}
