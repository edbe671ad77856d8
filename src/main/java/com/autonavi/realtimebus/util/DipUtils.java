package com.autonavi.realtimebus.util;

import android.content.Context;

public class DipUtils {

    /**
     * dp to pixels at the display's density, rounded.
     */
    public static int DipToPixels(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
