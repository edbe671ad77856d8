package com.autonavi.minimap.ajx3.htmcompat;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.HashMap;

/**
 * Supplies the drawables of &lt;img&gt; tags; the view that shows the text hands it to HtmlParser.
 */
public interface AjxImageGetter {

    Drawable getDrawable(String src, HashMap<String, String> attributes);

    /** A drawable whose picture arrives later; update() starts or refreshes it. */
    interface RemoteDrawable {
        void update();

        View getView();
    }

    /** The span of one &lt;img&gt;, keeping its src. */
    class AjxImageSpan extends ImageSpan {
        public AjxImageSpan(Drawable drawable, String id, String src, int verticalAlignment) {
            super(drawable, src, verticalAlignment);
        }
    }
}
