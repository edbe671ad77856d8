package com.autonavi.minimap.ajx3.loader.picasso;

import android.net.Uri;

/** An image request as the loader's request handlers see it. */
public final class Request {
    public final Uri uri;

    Request(Uri uri) {
        this.uri = uri;
    }
}
