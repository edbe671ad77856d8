// Stand-in for the JavaScript page engine's image loading. It joins the project's loader parts:
// one Picasso with ImageDownloader for the network and the ajx.memory: and ajx.resource: request
// handlers, and ImageDiskCache, which keeps network pictures (keyed by the MD5 of the URL) unless
// they are volatile. Picasso's own memory cache is off: pictures are kept on disk only.
package com.autonavi.minimap.ajx3.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.minimap.ajx3.loader.picasso.AjxMemoryRequestHandler;
import com.autonavi.minimap.ajx3.loader.picasso.AjxResourceRequestHandler;
import com.autonavi.minimap.ajx3.loader.picasso.ImageDiskCache;
import com.autonavi.minimap.ajx3.loader.picasso.ImageDownloader;
import com.autonavi.minimap.ajx3.loader.picasso.RequestHandler;
import com.autonavi.minimap.ajx3.util.AjxLog;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pl.droidsonroids.gif.GifDrawable;

public class AjxLoadExecutor {
    private static final RequestHandler[] HANDLERS = {new AjxMemoryRequestHandler(), new AjxResourceRequestHandler()};
    private static Picasso sPicasso;
    private static ImageDownloader sDownloader;
    private static ImageDiskCache sDiskCache;

    private static Context sApp;

    /** One Picasso and disk cache per application. */
    private static synchronized Picasso picasso(Context context) {
        if (sApp != context.getApplicationContext()) {
            sApp = context.getApplicationContext();
            sDownloader = new ImageDownloader();
            Picasso.Builder builder = new Picasso.Builder(sApp).downloader(sDownloader).memoryCache(Cache.NONE);
            for (RequestHandler handler : HANDLERS) {
                builder.addRequestHandler(handler);
            }
            sPicasso = builder.build();
            sDiskCache = new ImageDiskCache(sApp, null);
        }
        return sPicasso;
    }

    public void doLoadImage(final Context context, final Uri uri, final boolean isVolatile, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = doLoadBitmap(context, uri, isVolatile);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onBitmapLoaded(bitmap);
                        } else {
                            callback.onBitmapFailed();
                        }
                    }
                });
            }
        }, "ajx image").start();
    }

    /** Loads on the calling thread, which must not be the main thread. */
    public Bitmap doLoadBitmap(Context context, Uri uri, boolean isVolatile) {
        Picasso picasso = picasso(context);
        String scheme = uri.getScheme();
        String key = !isVolatile && ("http".equals(scheme) || "https".equals(scheme)) ? md5(uri.toString()) : null;
        InputStream cached = key == null ? null : sDiskCache.get(key);
        if (cached != null) {
            return BitmapFactory.decodeStream(cached);
        }
        try {
            Bitmap bitmap = picasso.load(uri).get();
            if (key != null && bitmap != null) {
                sDiskCache.save(key, bitmap);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            AjxLog.e("load image " + uri + " failed: " + e);
            return null;
        }
    }

    public GifDrawable doLoadGif(Context context, Uri uri, boolean isVolatile) {
        picasso(context);
        try {
            com.squareup.picasso.Request request = new com.squareup.picasso.Request.Builder(uri).build();
            for (RequestHandler handler : HANDLERS) {
                if (handler.canHandleRequest(request)) {
                    return handler.loadGif(uri);
                }
            }
            return new GifDrawable(new BufferedInputStream(sDownloader.load(uri, 0).getInputStream()));
        } catch (IOException | RuntimeException e) {
            AjxLog.e("load gif " + uri + " failed: " + e);
            return null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
