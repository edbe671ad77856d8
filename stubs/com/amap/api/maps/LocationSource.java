// Stand-in for the map SDK's LocationSource (the real map SDK can't be had here): what feeds the
// map's my-location layer. AMap.setMyLocationEnabled activates and deactivates it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
