// Stand-in for the JavaScript page engine: told when an image it asked for has loaded or failed.
package com.autonavi.minimap.ajx3.loader;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();
}
