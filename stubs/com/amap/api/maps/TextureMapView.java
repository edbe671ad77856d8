// Stand-in for the map SDK's TextureMapView (the real map SDK, a renderer, can't be had here): a
// plain View that draws a plain background and holds one AMap, which keeps the camera, markers,
// lines, listeners and my-location state. Touches pan the camera and tap markers or the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextureMapView extends View {
    private static final int MAP_BACKGROUND = 0xFFF2EFE9;
    private final AMap map;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_BACKGROUND);
        map = new AMap(this);
    }

    /** The same map on every call, usable before onCreate. */
    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!map.isLoaded() && getWidth() > 0 && getHeight() > 0) {
            // Out of the layout pass, as a renderer reports its first frame.
            post(new Runnable() {
                @Override
                public void run() {
                    map.mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
