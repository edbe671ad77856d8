/*
 * Connects the JS page's layout calls to the native map container. The JS side reports how much of
 * the map its bottom panel covers. The module keeps that height in the static
 * Config.MapCoveredHeight and keeps the container's bottom margin and camera in step with it.
 * setMapContainer must run first: until then, all three JS methods do nothing.
 */
package com.autonavi.minimap.ajx.module;

import android.util.Log;

import com.autonavi.loc.LocationInstrument;
import com.autonavi.map.MapContainer;
import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.realtimebus.util.Config;

@AjxModule("page_suspend")
public class PageSuspendModule extends AbstractModule {
    /**
     * Package-private and null until setMapContainer is called. Each JS method checks it before
     * touching the map.
     */
    MapContainer mapContainer;

    public PageSuspendModule(IAjxContext context) {
        super(context);
    }

    public void setMapContainer(MapContainer mapContainer) {
        this.mapContainer = mapContainer;
    }

    @AjxMethod("setBottomHeight")
    public void setBottomHeight(float attrValue) {
        if(mapContainer != null) {
            // -1 means no covered area: the covered height and the container's bottom margin go
            // back to 0.
            if (attrValue == -1F) {
                // A change is applied only when the stored height differs, so repeated -1 calls
                // leave the container alone.
                if (Config.MapCoveredHeight != 0) {
                    Config.MapCoveredHeight = 0;
                    // Unlike the branch below, clearing the height neither logs nor moves the
                    // camera.
                    mapContainer.coveredMapHeightChange(0);
                    mapContainer.setBottomMargin(0);
                }
            } else {
                // attrValue arrives in the page's standard units and is compared and stored in
                // pixels. Two inputs that convert to the same pixel count therefore count as no
                // change.
                int height = DimensionUtils.standardUnitToPixel(attrValue);
                if (Config.MapCoveredHeight != height) {
                    Config.MapCoveredHeight = height;
                    // The container is told about the new covered height before its bottom margin
                    // is moved to the same pixel value.
                    mapContainer.coveredMapHeightChange(Config.MapCoveredHeight);
                    mapContainer.setBottomMargin(height);
                    Log.e("zoom","MapCoveredHeight: " + Config.MapCoveredHeight);
                    // GPS state 2: re-centre on the latest location
                    if (mapContainer.getGpsButton() != null && mapContainer.getGpsButton().getGpsState() == MapGPSButton.STATE_LOCKCENTER && LocationInstrument.getInstance().getLatestLatLon(5) != null) {
                        mapContainer.moveCamera(LocationInstrument.getInstance().getLatestLatLon(5));
                    }
                }
            }
        }
    }

    @AjxMethod("setTopHeight")
    public void setTopHeight(float attrValue) {
        //不用实现
        if(mapContainer != null){
            DimensionUtils.standardUnitToPixel(attrValue);
        }
    }

    @AjxMethod("setCompassVisible")
    public void setCompassVisible(boolean enabled) {
        if(mapContainer != null) {
        	mapContainer.setCompassVisible(enabled);
        }
    }
}
