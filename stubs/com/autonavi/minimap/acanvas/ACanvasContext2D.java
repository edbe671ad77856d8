// Stand-in for the JavaScript page engine's <canvas> renderer: one 2D drawing context. It draws
// nothing (commands, textures and frame updaters are accepted and dropped); it measures text with
// a Paint at the font's px size, the density and the canvas scale.
package com.autonavi.minimap.acanvas;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACanvasContext2D {
    private static final Pattern FONT_SIZE = Pattern.compile("(\\d+(\\.\\d+)?)px");

    private final float mDensity;
    private float mScale = 1;
    private final Paint mPaint = new Paint();

    public ACanvasContext2D(String id, int width, int height, float density) {
        mDensity = density;
    }

    public void renderCommand(String command) {
    }

    public float measureText(String text, String font) {
        Matcher m = FONT_SIZE.matcher(font == null ? "" : font);
        mPaint.setTextSize((m.find() ? Float.parseFloat(m.group(1)) : 10) * mDensity * mScale);
        return mPaint.measureText(text);
    }

    public void bindImageTexture(int textureId, Bitmap bitmap) {
    }

    public void releaseImageTexture(int textureId) {
    }

    public void addFpsUpdater(float duration, IACanvasFpsUpdater updater) {
    }

    public void onCanvasScaleChanged(float scale) {
        mScale = scale;
    }

    public void destroy() {
    }
}
