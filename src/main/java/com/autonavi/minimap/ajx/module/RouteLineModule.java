/*
 * Registers the routeline JS module. Its draw method goes from TempControl's shared map container
 * to the map view and fetches that view's map.
 */
package com.autonavi.minimap.ajx.module;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.TempControl;

@AjxModule("routeline")
public class RouteLineModule extends AbstractModule{

	public RouteLineModule(IAjxContext context) {
        super(context);
    }

    @AjxMethod("draw")
    public void draw(){
        TempControl.getMapContainer().getMapView().getMap();
    }
}
