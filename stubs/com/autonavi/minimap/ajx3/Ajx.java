// Stand-in for the JavaScript page engine's entry point. It runs no JavaScript: it keeps the
// configuration and the registered module and view classes, and makes each module once per
// IAjxContext when the module is first looked up by its @AjxModule name.
package com.autonavi.minimap.ajx3;

import android.content.Context;

import com.autonavi.core.network.inter.statistics.IRequestStatusWatcher;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Ajx {

    private static final Ajx sInstance = new Ajx();

    private Context mContext;
    private AjxConfig mConfig;
    private final Map<String, Class<?>> mModules = new HashMap<>();
    private final Map<String, Class<?>> mViews = new HashMap<>();
    private final Map<IAjxContext, Map<String, Object>> mInstances = new WeakHashMap<>();

    public static void init(Context context, AjxConfig config) {
        sInstance.mContext = context.getApplicationContext();
        sInstance.mConfig = config;
    }

    public static Ajx getInstance() {
        return sInstance;
    }

    /** The application context given to init. */
    public Context getContext() {
        return mContext;
    }

    /** The engine's watcher of request statistics; the stand-in engine keeps none. */
    public IRequestStatusWatcher getRequestStatusWatcher() {
        return null;
    }

    /** Registers a module class under its {@link AjxModule} value. */
    public synchronized void registerModule(Class<?> moduleClass) {
        mModules.put(moduleClass.getAnnotation(AjxModule.class).value(), moduleClass);
    }

    /** Keeps a custom view class under its tag name. */
    public synchronized void registerView(String tag, Class<?> viewClass) {
        mViews.put(tag, viewClass);
    }

    /**
     * The instance of the module registered as {@code moduleName} for this context, made with
     * its (IAjxContext) constructor on the first lookup; null when no such module is registered.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getModuleIns(IAjxContext context, String moduleName) {
        Map<String, Object> modules = mInstances.get(context);
        if (modules == null) {
            modules = new HashMap<>();
            mInstances.put(context, modules);
        }
        Object module = modules.get(moduleName);
        Class<?> moduleClass = mModules.get(moduleName);
        if (module == null && moduleClass != null) {
            try {
                module = moduleClass.getConstructor(IAjxContext.class).newInstance(context);
            } catch (Exception e) {
                throw new RuntimeException("cannot create module " + moduleName, e);
            }
            modules.put(moduleName, module);
        }
        return (T) module;
    }

    /** Ends a context: each of its module instances gets onModuleDestroy and is dropped. */
    public synchronized void destroyContext(IAjxContext context) {
        Map<String, Object> modules = mInstances.remove(context);
        if (modules != null) {
            for (Object module : modules.values()) {
                ((AbstractModule) module).onModuleDestroy();
            }
        }
    }
}
