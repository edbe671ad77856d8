/*
 * Each subclass supplies all of these loaders for its kind of path. Actions built with the
 * no-argument constructor share one executor, while the other constructor lets a caller give its
 * own.
 */
package com.autonavi.minimap.ajx3.loader.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

import pl.droidsonroids.gif.GifDrawable;

/** Loads the pictures of one kind of path, through an executor (the shared one by default). */
public abstract class AbstractLoadAction {
    /**
     * Made once when the class loads, so every default-built action queues its work on this same
     * executor.
     */
    static final AjxLoadExecutor AJX_LOAD_EXECUTOR = new AjxLoadExecutor();

    protected AjxLoadExecutor mExecutor;

    public AbstractLoadAction() {
        this(AJX_LOAD_EXECUTOR);
    }

    public AbstractLoadAction(AjxLoadExecutor executor) {
        mExecutor = executor;
    }

    public abstract float[] readImageSize(Context context, String path, PictureParams param);

    public abstract float[] readImageSize(Context context, String path, int trunk, PictureParams param);

    /**
     * This overload answers through imageCallback, not a return value; the byte, bitmap and GIF
     * loaders return their result directly.
     */
    public abstract void loadImage(View view, IAjxContext context, String path, PictureParams param, ImageCallback imageCallback);

    public abstract byte[] loadImage(Context context, String path, PictureParams param);

    public abstract Bitmap loadBitmap(IAjxContext context, String path, PictureParams params);

    public abstract GifDrawable loadGif(IAjxContext context, String path, PictureParams params);

    public abstract Bitmap loadOverlayBitmap(Context context, String path, PictureParams param);
}
