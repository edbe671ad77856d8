// Stand-in for the JavaScript page engine's size conversions. Here one standard unit (the size
// unit of page scripts) is one density-independent pixel of the screen.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensionUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int standardUnitToPixel(float value) {
        return Math.round(value * metrics().density);
    }

    public static float pixelToStandardUnit(int pixel) {
        return pixel / metrics().density;
    }

    public static float pixelToDip(int pixel) {
        return pixel / metrics().density;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }
}
