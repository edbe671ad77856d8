package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A source of pictures for Picasso, for the URIs it can handle. Besides bitmaps it can answer
 * GIF drawables, which Picasso can't carry: those are taken by {@link #loadGif}.
 */
public abstract class RequestHandler extends com.squareup.picasso.RequestHandler {

    public abstract boolean canHandleRequest(Request request);

    public abstract Result load(Request request, int networkPolicy) throws IOException;

    @Override
    public final boolean canHandleRequest(com.squareup.picasso.Request data) {
        return canHandleRequest(new Request(data.uri));
    }

    @Override
    public final com.squareup.picasso.RequestHandler.Result load(com.squareup.picasso.Request data, int networkPolicy) throws IOException {
        Result result = load(new Request(data.uri), networkPolicy);
        if (result == null || result.mBitmap == null) {
            return null;
        }
        return new com.squareup.picasso.RequestHandler.Result(result.mBitmap, result.mLoadedFrom.mPicasso);
    }

    /** The GIF this handler answers for the URI, or null. */
    public GifDrawable loadGif(android.net.Uri uri) throws IOException {
        Result result = load(new Request(uri), 0);
        return result == null ? null : result.mGif;
    }

    public static final class Result {
        final Bitmap mBitmap;
        final GifDrawable mGif;
        final Picasso.LoadedFrom mLoadedFrom;

        public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            mBitmap = bitmap;
            mGif = null;
            mLoadedFrom = loadedFrom;
        }

        public Result(GifDrawable gif, Picasso.LoadedFrom loadedFrom) {
            mBitmap = null;
            mGif = gif;
            mLoadedFrom = loadedFrom;
        }
    }
}
