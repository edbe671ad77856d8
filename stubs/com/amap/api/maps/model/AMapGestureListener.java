// Stand-in for the map SDK's gesture listener (the real map SDK can't be had here); x and y are view
// pixels.
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onMapStable();

    void onScroll(float x, float y);

    void onLongPress(float x, float y);

    void onDoubleTap(float x, float y);

    void onSingleTap(float x, float y);

    void onFling(float x, float y);
}
