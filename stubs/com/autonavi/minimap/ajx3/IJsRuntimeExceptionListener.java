// Stand-in for the JavaScript page engine: listener for errors thrown by page scripts.
package com.autonavi.minimap.ajx3;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public interface IJsRuntimeExceptionListener {
    void onRuntimeException(IAjxContext context, int code, String message, String trace);
}
