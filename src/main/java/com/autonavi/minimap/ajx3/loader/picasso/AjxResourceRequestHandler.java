/*
 * Serves image requests whose URI scheme is exactly ajx.resource, loading them through
 * AjxResourceLoadAction. The URI picks the branch: when PathUtils.isGif accepts it, a GifDrawable
 * is loaded, otherwise a Bitmap, and either one is wrapped in a Result marked DISK.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;

import com.autonavi.minimap.ajx3.loader.action.AjxResourceLoadAction;
import com.autonavi.minimap.ajx3.util.PathUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Ajx resource 数据加载类
 */
public class AjxResourceRequestHandler extends RequestHandler {

    @Override
    public boolean canHandleRequest(Request request) {
        return "ajx.resource".equals(request.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        if (PathUtils.isGif(request.uri)) {
            GifDrawable ajxGifDrawable = AjxResourceLoadAction.loadAjxGifDrawableWithUri(request.uri);
            if (ajxGifDrawable != null) {
                return new Result(ajxGifDrawable, Picasso.LoadedFrom.DISK);
            }
        } else {
            Bitmap base64Bitmap = AjxResourceLoadAction.loadAjxBitmapWithUri(request.uri);
            if (base64Bitmap != null) {
                return new Result(base64Bitmap, Picasso.LoadedFrom.DISK);
            }
        }
        // Reached when the chosen loader returned null; the other kind of load is not tried.
        return null;
    }
}
