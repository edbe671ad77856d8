/*
 * Holds one AJX context in a lazily created singleton and resolves JS module instances from it by
 * the name in each class's @AjxModule annotation.
 */
package com.autonavi.minimap.ajx.module;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AjxModule;

/**
 * Process-wide holder of one AJX context, used to look up JS modules by their @AjxModule name.
 */
public class AjxModuleManager {
    private static AjxModuleManager instance;
    private IAjxContext defaultAjxContext;

    /**
     * On the first call the instance is created, with a second check inside the class lock so that
     * concurrent first calls build only one.
     */
    public static AjxModuleManager getInstance() {
        if (instance == null) {
            synchronized (AjxModuleManager.class) {
                if (instance == null) {
                    instance = new AjxModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Once a non-null context is held, later calls leave it unchanged.
     */
    public void setDefaultAjxContext(IAjxContext ajxContext) {
        if (this.defaultAjxContext == null) {
            this.defaultAjxContext = ajxContext;
        }
    }

    public <T> T getJsModule(Class<T> tClass) {
        if (defaultAjxContext == null) {
            return null;
        }

        try {
            return Ajx.getInstance().getModuleIns(defaultAjxContext, tClass.getAnnotation(AjxModule.class).value());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
