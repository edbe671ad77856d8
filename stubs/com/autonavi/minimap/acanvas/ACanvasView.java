// Stand-in for the JavaScript page engine's <canvas> renderer: the view a canvas draws into.
package com.autonavi.minimap.acanvas;

import android.content.Context;
import android.view.View;

public class ACanvasView extends View {
    private ACanvasContext2D mContext2D;

    public ACanvasView(Context context) {
        super(context);
    }

    public void bindContext2D(ACanvasContext2D context2D) {
        mContext2D = context2D;
        invalidate();
    }
}
