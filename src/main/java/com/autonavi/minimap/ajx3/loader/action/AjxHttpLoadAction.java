/*
 * Loads network images for the AJX layer by parsing the path into a Uri and passing it to a load
 * executor, together with the params' isVolatile flag. The callback image load, bitmap load and
 * GIF load first resolve an application context and stop early if none exists. The size reads,
 * byte load and overlay load do no loading and return fixed empty or null results.
 */
package com.autonavi.minimap.ajx3.loader.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.util.AjxLog;
import com.autonavi.minimap.ajx3.util.LogHelper;

import pl.droidsonroids.gif.GifDrawable;

public class AjxHttpLoadAction extends AbstractLoadAction {
    public AjxHttpLoadAction() {
    }

    public AjxHttpLoadAction(AjxLoadExecutor executor) {
        super(executor);
    }

    @Override
    public float[] readImageSize(Context context, @NonNull String path, @Nullable PictureParams param) {
        // Returns a zero-filled three-element array; no size is read for the path.
        return new float[3];
    }

    @Override
    public float[] readImageSize(Context context, @NonNull String path, int trunk, @Nullable PictureParams param) {
        return new float[3];
    }

    @Override
    public void loadImage(@Nullable View view, @NonNull IAjxContext context, @NonNull String path, @NonNull PictureParams param, ImageCallback imageCallback) {
        LogHelper.d("AjxHttpLoaderAction: loadImage ajxPath = %s" + path);
        // When there is no native context, this returns without ever calling imageCallback.
        Context nativeContext = checkApplicationContext(context, path);
        if (nativeContext == null) {
            return;
        }
        // Uri.parse does not validate the string, so a malformed path still reaches the executor
        // as a Uri.
        mExecutor.doLoadImage(nativeContext, Uri.parse(path), param.isVolatile, imageCallback);
    }

    @Override
    public byte[] loadImage(@NonNull Context context, @NonNull String path, @NonNull PictureParams param) {
        // Returns an empty array rather than null, so callers get zero bytes.
        return new byte[0];
    }

    @Override
    public Bitmap loadBitmap(@NonNull IAjxContext context, @NonNull String path, @NonNull PictureParams params) {
        Context nativeContext = checkApplicationContext(context, path);
        if (nativeContext == null) {
            return null;
        }
        // Returns null when the native context is missing; otherwise returns whatever the executor
        // yields.
        return AJX_LOAD_EXECUTOR.doLoadBitmap(nativeContext, Uri.parse(path), params.isVolatile);
    }

    @Override
    public GifDrawable loadGif(@NonNull IAjxContext context, @NonNull String path, @NonNull PictureParams params) {
        Context nativeContext = checkApplicationContext(context, path);
        if (nativeContext == null) {
            return null;
        }
        return AJX_LOAD_EXECUTOR.doLoadGif(nativeContext, Uri.parse(path), params.isVolatile);
    }

    /**
     * Returns the application context of the AJX context's native context, or null after logging
     * the URL when the native context is null.
     */
    private Context checkApplicationContext(@NonNull IAjxContext context, @NonNull String path) {
        Context nativeContext = context.getNativeContext();
        if (nativeContext == null) {
            AjxLog.e("load network image (url=" + path + ") but ajxContext.getNativeContext() is null!!!");
            return null;
        }
        return nativeContext.getApplicationContext();
    }

    @Override
    public Bitmap loadOverlayBitmap(@NonNull Context context, @NonNull String path, @NonNull PictureParams param) {
        // Overlay bitmaps are not loaded for network paths; the result is always null.
        return null;
    }
}
