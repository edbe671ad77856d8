// Stand-in for the JavaScript page engine: listener for bundle read errors.
package com.autonavi.minimap.ajx3.platform.ackor;

public interface IAjxFileReadListener {
    void onOpenFailed(int errorCode);

    void onReadFailed(String fileName, String error);
}
