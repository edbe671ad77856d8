package com.autonavi.minimap.ajx3.loader.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

/** Pictures held in memory by a page: an ajx.memory: URI carries the bytes in Base64 (after any "base64,"). */
public class AjxMemoryLoadAction {

    /** The decoded picture, or null when the data is no Base64 picture. */
    public static Bitmap loadBitmapWithUri(Uri uri) {
        String data = uri.getSchemeSpecificPart();
        try {
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
