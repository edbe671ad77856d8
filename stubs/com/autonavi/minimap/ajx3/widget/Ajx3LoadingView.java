// Stand-in for a custom view the JavaScript page engine shows for pages: a plain view.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.view.View;

public class Ajx3LoadingView extends View {
    public Ajx3LoadingView(Context context) {
        super(context);
    }
}
