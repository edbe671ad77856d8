// Stand-in for the map SDK's UiSettings (the real map SDK can't be had here): it takes the
// control and gesture settings; the stand-in map shows no controls and has no settings to apply.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setLogoLeftMargin(int margin) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    // Called by reflection from BaseMapContainer.coverLogo; the stand-in map draws no logo.
    public void setLogoEnable(boolean enabled) {
    }
}
