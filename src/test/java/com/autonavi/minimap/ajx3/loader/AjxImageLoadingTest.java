/*
 * Loads pictures through AjxLoadExecutor and AjxHttpLoadAction on a worker thread, since the
 * engine loads them off the main thread. Each test first initializes Ajx with a default config.
 * PNG bytes come from blank bitmaps of a chosen size, so a decoded width and height prove which
 * picture arrived. Memory URIs carry base64 data and resource URIs name a drawable. Network
 * pictures come from a LocalServer whose hit counter shows when the disk cache served a load. A
 * 404 must reach onBitmapFailed.
 */
package com.autonavi.minimap.ajx3.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.autonavi.minimap.ajx.MainLooper;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.core.network.LocalServer;
import com.autonavi.core.util.SdCardUtil;
import com.autonavi.minimap.ajx3.AjxConfig;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Pictures load off the main thread, as the engine loads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AjxImageLoadingTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The loaders rely on the engine being initialized, so this runs before every test.
        Ajx.init(app, new AjxConfig.Builder().build());
    }

    /**
     * A blank ARGB bitmap of the given size compressed to PNG; png(8, 6) must decode back to 8 by
     * 6.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Each call gets its own thread and waits at most 20 seconds; a timeout or an exception in the
     * call surfaces from get, and the worker is shut down either way.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get(20, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    private Bitmap load(String uri) throws Exception {
        return offMain(() -> new AjxLoadExecutor().doLoadBitmap(app, Uri.parse(uri), false));
    }

    @Test
    public void memoryAndResourcePictures() throws Exception {
        // The data after "ajx.memory:" is base64 PNG; text that is not base64 yields null rather
        // than an exception.
        Bitmap memory = load("ajx.memory:" + Base64.encodeToString(png(8, 6), Base64.NO_WRAP));
        assertEquals(8, memory.getWidth());
        assertEquals(6, memory.getHeight());
        assertNull(load("ajx.memory:not*base64"));

        // A resource URI resolves a drawable by name, and a name that does not exist yields null.
        Bitmap resource = load("ajx.resource://drawable/world_compass_idle_tool.png");
        assertEquals(true, resource.getWidth() > 0);
        assertNull(load("ajx.resource://drawable/no_such_picture.png"));
    }

    @Test
    public void networkPictureIsKeptInTheDiskCacheUnlessVolatile() throws Exception {
        byte[] png = png(5, 4);
        // Counts requests reaching the server, so a load served from the disk cache leaves it
        // unchanged.
        AtomicInteger hits = new AtomicInteger();
        try (LocalServer server = new LocalServer().on("/bus.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
        })) {
            // the first load opens the disk cache, in the background
            load("ajx.memory:" + Base64.encodeToString(png, Base64.NO_WRAP));
            // Polls up to 100 times at 50 ms, about five seconds, for the cache journal, so the
            // network loads below can store into it.
            File journal = new File(SdCardUtil.getExternalStroragePath(app), "autonavi/httpcache/imageajx/journal");
            for (int i = 0; i < 100 && !journal.exists(); i++) {
                Thread.sleep(50);
            }
            String url = server.url("/bus.png");
            // The context here is a lambda that only supplies the application context.
            IAjxContext page = () -> app;
            PictureParams params = new PictureParams();
            AjxHttpLoadAction action = new AjxHttpLoadAction();
            assertEquals(5, offMain(() -> action.loadBitmap(page, url, params)).getWidth());
            assertEquals(4, offMain(() -> action.loadBitmap(page, url, params)).getHeight());
            // Two loads, one request: the second picture came from the disk cache.
            assertEquals(1, hits.get());

            // A volatile picture skips the cache, so the same URL is fetched again and hits
            // reaches 2.
            params.isVolatile = true;
            assertEquals(5, offMain(() -> action.loadBitmap(page, url, params)).getWidth());
            assertEquals(2, hits.get());
        }
    }

    @Test
    public void networkPictureAnswering404ReachesTheFailureCallback() throws Exception {
        try (LocalServer server = new LocalServer().on("/gone.png", ex -> LocalServer.reply(ex, 404, ""))) {
            AtomicInteger failed = new AtomicInteger();
            // The callback counts failures, and the success path is left empty.
            new AjxHttpLoadAction().loadImage(null, () -> app, server.url("/gone.png"), new PictureParams(), new ImageCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                }

                @Override
                public void onBitmapFailed() {
                    failed.incrementAndGet();
                }
            });
            // Waits until exactly one failure has been reported for the 404.
            MainLooper.waitFor(() -> failed.get() == 1);
        }
    }
}
