// Stand-in for the JavaScript page engine's unit helper.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public class Util {

    private static final Util sInstance = new Util();

    public static Util getInstance() {
        return sInstance;
    }

    public float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
