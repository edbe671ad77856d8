// Stand-in for the JavaScript page engine's path helper.
package com.autonavi.minimap.ajx3.util;

import android.net.Uri;

public class PathUtils {
    /** Whether the path names a GIF image, by its extension. */
    public static boolean isGif(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}
