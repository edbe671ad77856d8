// Stand-in for the JavaScript page engine's <canvas> renderer: the image loader the engine hands
// to the bridge.
package com.autonavi.minimap.acanvas;

import android.content.Context;

public interface IACanvasImageLoader {
    void load(Context context, ACanvasImage image, boolean suffixScale, IACanvasImageLoaderCallback callback);
}
