/*
 * Tests ListProperty against a real AjxList attached to an activity window, so that scrolls it
 * posts run once the main looper idles. Attributes set through updateAttribute move or configure
 * the list. Event names registered with a null value make later scrolls report to JS. The fake
 * IAjxContext turns each JS call into one string in js, and the list subclass records each
 * scrollByInertia argument in inertia.
 */
package com.autonavi.minimap.ajx3.widget.property;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.view.list.AjxList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPropertyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /** What JS receives: event, node id and the parcel's values. */
    private final List<String> js = new ArrayList<>();
    /**
     * One entry per scrollByInertia call; the override does not call super, so the list's own
     * handling of it never runs here.
     */
    private final List<Boolean> inertia = new ArrayList<>();
    private final AjxList list = new AjxList(app) {
        @Override
        public void scrollByInertia(boolean byInertia) {
            inertia.add(byInertia);
        }
    };
    private final ListProperty property;

    public ListPropertyTest() {
        list.setId(42);
        // attached, so that posted scrolls run
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        // The context answers only the two calls the property makes here: the native context and
        // invokeJsEvent.
        property = new ListProperty(list, new IAjxContext() {
            @Override
            public Context getNativeContext() {
                return app;
            }

            @Override
            public void invokeJsEvent(String event, long nodeId, Parcel params, Parcel filter) {
                List<Object> values = new ArrayList<>();
                if (params != null) {
                    int n = params.readInt();
                    for (int i = 0; i < n; i++) {
                        values.add(params.readString());
                    }
                }
                js.add(event + "@" + nodeId + values);
            }
        });
    }

    private void touch(int action, float y) {
        // Down time 0, x 0 and meta state 0; only the action and y vary between calls.
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, y, 0));
    }

    @Test
    public void scrollTopAndRelativeScrollMoveTheList() {
        property.updateAttribute("scrollTop", "120");
        // scrollTop is posted, so nothing moves until the main looper is idled on the next line.
        assertEquals(0, list.getScrollY());
        shadowOf(Looper.getMainLooper()).idle();
        int px = DimensionUtils.standardUnitToPixel(120);
        assertEquals(px, list.getScrollY());
        assertEquals(DimensionUtils.pixelToStandardUnit(px), property.getAttribute("_SCROLL_TOP"));

        // A relative distance is applied at once, with no idle, and adds to the current offset.
        property.updateAttribute("relativeScrollDistance", 20f);
        assertEquals(px + DimensionUtils.standardUnitToPixel(20), list.getScrollY());

        // An Integer works as well as a String for scrollTop.
        property.updateAttribute("scrollTop", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void scrollEventsAnswerJs() {
        for (String event : Arrays.asList("scrollBegin", "scrollEnd", "scrollbound")) {
            property.updateAttribute(event, null);
        }
        // Dragging from y 100 to y 50 scrolls the list down by 50 px.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 50);
        touch(MotionEvent.ACTION_UP, 50);
        // Returning to the top afterwards produces the scrollbound event at 0.0.
        list.scrollTo(0, 0);
        String top = "" + DimensionUtils.pixelToStandardUnit(50);
        assertEquals(Arrays.asList("scrollBegin@42[]", "leavebound@42[_SCROLL_TOP, " + top + ", scrollTop, " + top + "]",
                "scrollEnd@42[]", "scrollbound@42[_SCROLL_TOP, 0.0, scrollTop, 0.0]"), js);
    }

    @Test
    public void smoothScrollAndScrollable() {
        // A value of "1" reports scrollInertiaEnd at once, while "fast" adds no event.
        property.updateAttribute("smoothScroll", "1");
        assertEquals(Arrays.asList("scrollInertiaEnd@42[]"), js);
        property.updateAttribute("smoothScroll", "fast");
        assertEquals(1, js.size());

        // The flag arrives inverted: "true" calls scrollByInertia(false) and "false" calls
        // scrollByInertia(true).
        property.updateAttribute("scrollable", "true");
        property.updateAttribute("scrollable", "false");
        assertEquals(Arrays.asList(false, true), inertia);
    }
}
