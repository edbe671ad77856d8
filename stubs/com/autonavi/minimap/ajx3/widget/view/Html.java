// Stand-in for the JavaScript page engine: its rich-text view, redrawn when an image span of its
// text is added.
package com.autonavi.minimap.ajx3.widget.view;

import android.content.Context;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.htmcompat.AjxImageGetter;

public class Html extends TextView {

    public Html(Context context) {
        super(context);
    }

    public void addAjxImageSpan(AjxImageGetter.AjxImageSpan span) {
        postInvalidate();
    }
}
