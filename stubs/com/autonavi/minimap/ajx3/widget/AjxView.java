// Stand-in for the JavaScript page engine's page view: a plain FrameLayout that owns one page
// context; it runs no JavaScript.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;

public class AjxView extends FrameLayout {

    private final IAjxContext mAjxContext = new IAjxContext() {
        @Override
        public Context getNativeContext() {
            return getContext();
        }
    };

    public AjxView(Context context) {
        super(context);
    }

    public AjxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The context of the page this view shows; its modules come from {@link Ajx#getModuleIns}. */
    public IAjxContext getAjxContext() {
        return mAjxContext;
    }

    /** Ends the page's context, so that its modules get onModuleDestroy. */
    public void onDestroy() {
        Ajx.getInstance().destroyContext(mAjxContext);
    }
}
