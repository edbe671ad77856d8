/*
 * Connects an AjxList view to the script side. Each incoming attribute key either registers a view
 * listener that forwards scroll events to JS through invoke, or moves the list by scrolling,
 * jumping, flinging or stopping. The constructor seeds a cached scrollTop of 0 and hooks the
 * view's scroll-top callback. After that, each offset change is converted to standard units, sent
 * to property listeners, cached and written onto the node. getAttribute answers both scroll-top
 * keys from that cache.
 */
package com.autonavi.minimap.ajx3.widget.property;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewConfiguration;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.autonavi.minimap.ajx3.widget.view.list.AjxList;
import com.autonavi.minimap.ajx3.widget.view.listener.ScrollListener;

import java.util.HashMap;

public class ListProperty extends BaseProperty<AjxList> {

    /**
     * Holds only the latest scroll offset in standard units, under ATTR_LIST_SCROLL_TOP. Seeding
     * it with 0 means reads made before any scroll return 0 rather than null.
     */
    private final HashMap<String, Object> mCurrentProperties = new HashMap<>();

    public static final String ATTR_LIST_SCROLL_TOP = "scrollTop";

    private static final String ATTR_SCROLL_BEGIN = "scrollBegin";
    private static final String ATTR_SCROLL_BOUND = "scrollbound";
    private static final String ATTR_LEAVE_BOUND = "leavebound";

    private static final String ATTR_SCROLL_END = "scrollEnd";
    private static final String ATTR_SCROLL_INERTIA_END = "scrollInertiaEnd";

    private static final String ATTR_RELATIVE_SCROLL_DISTANCE = "relativeScrollDistance";
    private static final String ATTR_SMOOTH_SCROLL = "smoothScroll";
    private static final String ATTR_SCROLL_ABLE = "scrollable";

    /**
     * 滚动偏移量（相对顶部）在传给 JS 的参数中使用的键
     */
    public static final String ATTR_SCROLL_TOP = "_SCROLL_TOP";


    public ListProperty(@NonNull AjxList view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);

        mCurrentProperties.put(ATTR_LIST_SCROLL_TOP, 0);

        // Without this hook the cache, the node attribute and the property listeners would never
        // see offsets caused by user scrolling.
        view.setScrollTopChange(new AjxList.ScrollTopChange() {

            @Override
            public void onScrollTopChange() {
                applyScrollTopChange();
            }
        });

    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case ATTR_SCROLL_BEGIN:
                mView.setScrollBeginListener(new ScrollListener.ScrollBeginListener() {
                    @Override
                    public void onDragBegin() {
                        invoke(ATTR_SCROLL_BEGIN, null, null);
                    }
                });
                break;
            case ATTR_SCROLL_END:
                mView.setScrollEndListener(new ScrollListener.ScrollEndListener() {
                    @Override
                    public void onScrollEnd() {
                        invoke(ATTR_SCROLL_END, null, null);
                    }
                });
                break;
            case ATTR_SCROLL_INERTIA_END:
                mView.setScrollInertiaEnd(new ScrollListener.ScrollInertiaEnd() {
                    @Override
                    public void onScrollInertiaEnd() {
                        invoke(ATTR_SCROLL_INERTIA_END, null, null);
                    }
                });
                break;
            case ATTR_SCROLL_BOUND:
            // Either key installs the same single listener, so setting just one of them enables
            // both events: the bound callback sends scrollbound and onScrollChange sends
            // leavebound.
            case ATTR_LEAVE_BOUND:
                mView.setScrollBoundListener(new AjxList.ScrollBoundListener() {
                    @Override
                    public void onScrollBound() {
                        invokeScrollTopToJs(ATTR_SCROLL_BOUND);
                    }

                    @Override
                    public void onScrollChange() {
                        invokeScrollTopToJs(ATTR_LEAVE_BOUND);
                    }
                });
                break;
            case ATTR_RELATIVE_SCROLL_DISTANCE:
                updateRelativeScrollDistance(value);
                break;
            case ATTR_LIST_SCROLL_TOP:
            // Both spellings of the scroll-top key lead to the same jump, with the value read as a
            // float in standard units.
            case ATTR_SCROLL_TOP:
                updateScrollTop(value);
                break;
            case ATTR_SMOOTH_SCROLL:
                updateSmoothScroll(value);
                break;
            case ATTR_SCROLL_ABLE:
                updateScrollable(value);
                break;
            default:
                super.updateAttribute(key, value);
                break;

        }
    }

    @Override
    public Object getAttribute(String key) {
        switch (key) {
            case ATTR_LIST_SCROLL_TOP:
            case ATTR_SCROLL_TOP:
                // Both keys return the same cached value, so reads through either name always
                // agree.
                return mCurrentProperties.get(ATTR_LIST_SCROLL_TOP);
            default:
                return super.getAttribute(key);
        }
    }

    private void updateRelativeScrollDistance(Object value) {// RelativeScrollDistance
        if (value instanceof Float) {
            // Only a Float is accepted; it is treated as standard units and converted to pixels
            // before the relative scroll.
            mView.scrollBy(0, DimensionUtils.standardUnitToPixel((Float) value));
        }
    }

    private void applyScrollTopChange() {
        // Uses the exact pixel offset from the view rather than one derived from item positions,
        // then converts it to standard units.
        float scrollOffsetTo = DimensionUtils.pixelToStandardUnit(mView.getAccurateScrollOffsetY());
        notifyPropertyListener(ATTR_LIST_SCROLL_TOP, scrollOffsetTo);
        mCurrentProperties.put(ATTR_LIST_SCROLL_TOP, scrollOffsetTo);
        getNode().setAttribute(ATTR_LIST_SCROLL_TOP, scrollOffsetTo);
    }

    private void updateScrollTop(Object value) {
        if (value != null) {
            try {
                float scrollTop = Float.parseFloat(value.toString());
                // Posting defers the jump to the view's message queue instead of scrolling inside
                // the attribute update.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollTop == 0) {// 归零时直接回到第一项
                            mView.scrollToPosition(0);
                        } else {
                            // 按目标偏移量与当前偏移量之差滚动
                            int currentPosition = mView.getAccurateScrollOffsetY();
                            // The view moves by the difference between target and current offset.
                            // For example, if the target converts to 300 px and the current offset
                            // is 120 px, it scrolls by 180 px.
                            mView.scrollBy(0, DimensionUtils.standardUnitToPixel(scrollTop) - currentPosition);
                        }
                    }
                });
            } catch (NumberFormatException exception) {
                // A value that is not a number is passed to LogHelper together with its stack
                // trace text.
                LogHelper.throwRunTimeException(Log.getStackTraceString(exception));
            }
        }
    }

    private void updateSmoothScroll(Object value) {
        if (value == null) {
            return;
        }
        int velocity = 0;
        try {
            // Fractional or non-numeric text fails here and the update is dropped after the trace
            // is printed.
            velocity = Integer.parseInt(value.toString());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return;
        }
        // A velocity of 0 means stop: any running scroll is halted.
        if (velocity == 0) {
            mView.stopScroll();
        } else {
            float pixelToDip = Math.abs(DimensionUtils.pixelToDip(velocity));
            // For example, a velocity that converts to 30 dp is compared with the platform minimum
            // fling velocity. Any nonzero speed at or below that minimum fires scrollInertiaEnd at
            // once, and the fling below is still attempted.
            if (pixelToDip > 0 && pixelToDip <= ViewConfiguration.getMinimumFlingVelocity()) {
                invoke(ATTR_SCROLL_INERTIA_END, null, null);
            }
            // The sign is flipped, so a positive input gives a negative vertical fling velocity.
            mView.fling(0, -velocity);
        }
    }

    private void updateScrollable(Object value) {
        if (value == null) {
            return;
        }
        String s = (String) value;
        // The value must be a String. "true" in any letter case turns inertia off, and any other
        // text turns it on.
        boolean inertia = !Boolean.parseBoolean(s);
        mView.scrollByInertia(inertia);
    }

    private void invoke(String event, Parcel params, Parcel filter) {
        // Events are addressed by the DOM node id of the view's click view.
        long nodeId = mAjxContext.getDomTree().getNodeId(mView.getClickView());
        mAjxContext.invokeJsEvent(event, nodeId, params, filter);
    }

    private void invokeScrollTopToJs(String type) {
        String scrollTop = "" + DimensionUtils.pixelToStandardUnit(mView.getAccurateScrollOffsetY());
        Parcel ajParams = new Parcel();
        // The leading count of 4 covers two key/value string pairs, which carry the same offset
        // under _SCROLL_TOP and under scrollTop.
        ajParams.writeInt(4);
        ajParams.writeString(ATTR_SCROLL_TOP);
        ajParams.writeString(scrollTop);
        ajParams.writeString(ATTR_LIST_SCROLL_TOP);
        ajParams.writeString(scrollTop);
        invoke(type, ajParams, null);

    }

}
