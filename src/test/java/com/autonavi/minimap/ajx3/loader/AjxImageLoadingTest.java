package com.autonavi.minimap.ajx3.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.AjxConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Pictures load off the main thread, as the engine loads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AjxImageLoadingTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ajx.init(app, new AjxConfig.Builder().build());
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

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
        Bitmap memory = load("ajx.memory:" + Base64.encodeToString(png(8, 6), Base64.NO_WRAP));
        assertEquals(8, memory.getWidth());
        assertEquals(6, memory.getHeight());
        assertNull(load("ajx.memory:not*base64"));

        Bitmap resource = load("ajx.resource://drawable/world_compass_idle_tool.png");
        assertEquals(true, resource.getWidth() > 0);
        assertNull(load("ajx.resource://drawable/no_such_picture.png"));
    }
}
