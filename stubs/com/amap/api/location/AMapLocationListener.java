// Stand-in for the location SDK's listener (the real location SDK can't be had here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
