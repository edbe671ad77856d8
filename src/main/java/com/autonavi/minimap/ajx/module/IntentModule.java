/*
 * Lets JS register one callback, kept in a static field that all IntentModule instances share, and
 * native code triggers it by calling setIntent with a category string.
 */
package com.autonavi.minimap.ajx.module;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

@AjxModule("IntentModule")
public class IntentModule extends AbstractModule {

    private static JsFunctionCallback intentJsCallback;

    public IntentModule(IAjxContext context) {
        super(context);
    }

    @AjxMethod("registerIntent")
    public void registerIntent(JsFunctionCallback callback) {
        // A later registration from any instance replaces the earlier one.
        intentJsCallback = callback;
    }

    /**
     * A category sent before any registration is dropped.
     */
    public void setIntent(String category) {
        if (intentJsCallback != null) {
            intentJsCallback.callback(category);
        }
    }

}
