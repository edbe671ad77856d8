package com.autonavi.minimap.ajx3.loader.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.autonavi.minimap.ajx3.Ajx;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Pictures among the app's resources: ajx.resource://TYPE/NAME.EXT names resource NAME of type
 * TYPE (drawable, mipmap, raw).
 */
public class AjxResourceLoadAction {

    public static Bitmap loadAjxBitmapWithUri(Uri uri) {
        int id = resourceId(uri);
        return id == 0 ? null : BitmapFactory.decodeResource(Ajx.getInstance().getContext().getResources(), id);
    }

    public static GifDrawable loadAjxGifDrawableWithUri(Uri uri) throws IOException {
        int id = resourceId(uri);
        return id == 0 ? null : new GifDrawable(Ajx.getInstance().getContext().getResources(), id);
    }

    /** The resource's id, or 0 when the app has none of that name. */
    private static int resourceId(Uri uri) {
        Context context = Ajx.getInstance().getContext();
        String name = uri.getLastPathSegment();
        if (name == null) {
            return 0;
        }
        int dot = name.lastIndexOf('.');
        Resources res = context.getResources();
        return res.getIdentifier(dot < 0 ? name : name.substring(0, dot), uri.getHost(), context.getPackageName());
    }
}
