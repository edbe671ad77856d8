/*
 * Lets other code reach the hosting activity's map container and map shadow overlay, and request
 * voice permission, without knowing the activity's class.
 */
package com.autonavi.realtimebus;

import android.widget.FrameLayout;

import com.autonavi.map.MapContainer;
import com.autonavi.realtimebus.util.GrantSuccessCallback;

public interface MapHostActivity {
    MapContainer getMapContainer();
    FrameLayout getMapShadow();
    void requestVoicePermission(final GrantSuccessCallback callback);
}
