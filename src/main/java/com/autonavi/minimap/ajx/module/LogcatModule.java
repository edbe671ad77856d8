/*
 * Exposes to JS, as the module mylog, a log method that passes each message string unchanged to
 * the single-argument LogUtil.log.
 */
package com.autonavi.minimap.ajx.module;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.util.LogUtil;

@AjxModule("mylog")
public class LogcatModule extends AbstractModule {
    public LogcatModule(IAjxContext context) {
        super(context);
    }

    @AjxMethod("log")
    public void log(String message) {
        LogUtil.log(message);
    }
}
