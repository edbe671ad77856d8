/*
 * Lets script pages show or hide views of the map container reached through TempControl, and
 * switch the GPS button between its lock-center and unlock-center states. Each setter that acts
 * reads the container again through the static getter on every access. It returns without change
 * when the container or the target view is null, so calls made before the container exists are
 * ignored.
 */
package com.autonavi.minimap.ajx.module;

import android.view.View;

import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.TempControl;

/**
 * Registered under the name WidgetMoudle; script pages call its methods by the names given in each
 * AjxMethod annotation.
 */
@AjxModule("WidgetMoudle")
public class WidgetMoudle extends AbstractModule {

    private JsFunctionCallback widgetCallback;

    public WidgetMoudle(IAjxContext context) {
        super(context);
    }

    @AjxMethod("setWidgetClickListener")
    public void setWidgetClickListener(JsFunctionCallback callback) {
    }

    @AjxMethod("setSettingVisible")
    public void setSettingVisible(boolean visible) {
        // Nothing changes if there is no map container or no setting view. Hiding uses GONE, so the
        // view also gives up its layout space.
        if (TempControl.getMapContainer() == null) return;
        if (TempControl.getMapContainer().getSettingView() != null) {
            if (visible) {
                TempControl.getMapContainer().getSettingView().setVisibility(View.VISIBLE);
            } else {
                TempControl.getMapContainer().getSettingView().setVisibility(View.GONE);
            }
        }

    }

    @AjxMethod("setFreshAndLocVisible")
    public void setFreshAndLocVisible(boolean visible) {
    }

    @AjxMethod("setTmcVisible")
    public void setTmcVisible(boolean visible) {
        // Nothing changes if there is no map container or no TMC view. Hiding uses GONE rather than
        // INVISIBLE, so the layout collapses.
        if (TempControl.getMapContainer() == null) return;
        if (TempControl.getMapContainer().getTmcView() != null) {
            if (visible) {
                TempControl.getMapContainer().getTmcView()
                        .setVisibility(View.VISIBLE);
            } else {
                TempControl.getMapContainer().getTmcView()
                        .setVisibility(View.GONE);
            }
        }

    }

    @AjxMethod("setGPSBtnVisible")
    public void setGPSBtnVisible(boolean visible) {
        // Follows the same pattern as setSettingVisible: it returns early without a container,
        // skips a null button, and hides with GONE.
        if (TempControl.getMapContainer() == null) return;
        if (TempControl.getMapContainer().getGpsButton() != null) {
            if (visible) {
                TempControl.getMapContainer().getGpsButton()
                        .setVisibility(View.VISIBLE);
            } else {
                TempControl.getMapContainer().getGpsButton()
                        .setVisibility(View.GONE);
            }
        }
    }

    @AjxMethod("setGPSBtnLocked")
    public void setGPSBtnLocked(boolean locked) {
        // 2: locked, 1: unlocked
        if (TempControl.getMapContainer() == null || TempControl.getMapContainer().getGpsButton() == null) return;
        // Maps the flag to MapGPSButton's lock-center or unlock-center state. Here both null
        // checks are combined into the single early return above.
        if (locked) {
            TempControl.getMapContainer().getGpsButton()
                    .setGpsState(MapGPSButton.STATE_LOCKCENTER);
        } else {
            TempControl.getMapContainer().getGpsButton()
                    .setGpsState(MapGPSButton.STATE_UNLOCKCENTER);
        }
    }

    @AjxMethod("removeWidgetClickListener")
    public void removeWidgetClickListener() {
    }


}
