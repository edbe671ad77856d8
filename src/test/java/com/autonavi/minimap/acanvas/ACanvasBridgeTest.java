/*
 * Checks how the canvas bridge pairs 2D contexts with views by canvas id, and how it shares images
 * by source. A view subclass adds each context bound to it to a shared list, so the list size
 * counts bindings and its entries can be compared with what the bridge finds by id. The image
 * loader is a lambda that either does nothing or collects the images the bridge hands it.
 */
package com.autonavi.minimap.acanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ACanvasBridgeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ACanvasContext2D> bound = new ArrayList<>();

    private ACanvasView view() {
        return new ACanvasView(context) {
            @Override
            public void bindContext2D(ACanvasContext2D context2D) {
                bound.add(context2D);
            }
        };
    }

    @Test
    public void contextsAndViewsAreJoinedByCanvasIdInEitherOrder() {
        ACanvasBridge bridge = new ACanvasBridge((c, image, suffixScale, callback) -> { });
        // Binding a view before its context exists binds nothing; the later create binds the
        // waiting view.
        bridge.bindContext2D("a", view());
        assertTrue(bound.isEmpty());
        bridge.createContext2D("a", 100, 50, 2f);
        assertEquals(1, bound.size());
        assertSame(bridge.findContext2D("a"), bound.get(0));

        bridge.createContext2D("b", 10, 10, 1f);
        bridge.bindContext2D("b", view());
        assertSame(bridge.findContext2D("b"), bound.get(1));

        // recreating an id gives its view a new context
        bridge.createContext2D("a", 100, 50, 2f);
        assertNotSame(bound.get(0), bound.get(2));
        assertSame(bridge.findContext2D("a"), bound.get(2));

        assertTrue(bridge.measureText("a", "bus", "12px sans-serif") > 0);
        // Measuring with an id that has no context returns 0 rather than failing.
        assertEquals(0, bridge.measureText("c", "bus", "12px sans-serif"), 0);

        // a destroyed context is gone, but its view is bound again by the next create
        bridge.destroyContext2D("a");
        assertNull(bridge.findContext2D("a"));
        bridge.createContext2D("a", 100, 50, 2f);
        // The fourth binding comes from this create, so the view stayed registered after destroy.
        assertEquals(4, bound.size());

        // release forgets views too
        bridge.release();
        assertNull(bridge.findContext2D("b"));
        bridge.createContext2D("a", 100, 50, 2f);
        // The count stays at 4 after release, so no view is left to bind.
        assertEquals(4, bound.size());
    }

    @Test
    public void imagesAreSharedBySrc() {
        List<ACanvasImage> loaded = new ArrayList<>();
        ACanvasBridge bridge = new ACanvasBridge((c, image, suffixScale, callback) -> loaded.add(image));
        // Loading the same src again hands the loader the same image object even with the other
        // flag; a new src gets its own image and a different id.
        bridge.loadImage(context, "a.png", false, null);
        bridge.loadImage(context, "a.png", true, null);
        bridge.loadImage(context, "b.png", false, null);
        assertSame(loaded.get(0), loaded.get(1));
        assertEquals("b.png", loaded.get(2).getSrc());
        assertNotEquals(loaded.get(0).getId(), loaded.get(2).getId());
    }
}
