/*
 * Serves image requests whose URI scheme is exactly ajx.memory by handing the URI to
 * AjxMemoryLoadAction and wrapping any bitmap it returns in a Result.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;

import com.autonavi.minimap.ajx3.loader.action.AjxMemoryLoadAction;

import java.io.IOException;

/**
 * Ajx memory 数据处理类
 */
public class AjxMemoryRequestHandler extends RequestHandler {

    @Override
    public boolean canHandleRequest(Request request) {
        return "ajx.memory".equals(request.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap base64Bitmap = AjxMemoryLoadAction.loadBitmapWithUri(request.uri);
        if (base64Bitmap != null) {
            // The result is tagged DISK as its load source.
            return new Result(base64Bitmap, Picasso.LoadedFrom.DISK);
        }
        return null;
    }
}
