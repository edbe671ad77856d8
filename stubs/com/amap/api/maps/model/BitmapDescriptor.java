// Stand-in for the map SDK's BitmapDescriptor (the real map SDK can't be had here): the image of a
// marker or a line texture.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, or null for a descriptor made from a resource id. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id of a descriptor made by fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
