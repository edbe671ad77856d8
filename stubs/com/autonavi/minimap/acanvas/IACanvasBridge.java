// Stand-in for the JavaScript page engine's <canvas> renderer: the bridge its JS side calls,
// keyed by canvas id.
package com.autonavi.minimap.acanvas;

import android.content.Context;
import android.graphics.Bitmap;

public interface IACanvasBridge {
    void bindContext2D(String id, ACanvasView canvas);

    void createContext2D(String id, int width, int height, float density);

    void destroyContext2D(String id);

    void renderCommand(String id, String command);

    float measureText(String id, String text, String font);

    void loadImage(Context context, String src, boolean suffixScale, IACanvasImageLoaderCallback callback);

    void bindImageTexture(String id, int textureId, Bitmap bitmap);

    void releaseImageTexture(String id, String src);

    void addFpsUpdater(String id, float duration, IACanvasFpsUpdater updater);

    void setCanvasScale(String id, float scale);

    void release();
}
