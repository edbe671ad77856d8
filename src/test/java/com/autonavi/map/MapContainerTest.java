/*
 * Drives the main map started by MapTestSupport and checks its location behaviour and floating
 * buttons. It covers fixes fed through the location manager, the GPS button moving between off,
 * waiting, locked and unlocked, and the compass, traffic and settings buttons. It also checks the
 * JS modules that show, hide and lock these buttons, and how a covered bottom height shifts the
 * buttons and the locked centre. Each test gets a freshly started activity. Small helpers wrap the
 * GPS button, a tap on it and the sensor service.
 */
package com.autonavi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.autonavi.map.view.MapCompass;
import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.module.LocationModule;
import com.autonavi.minimap.ajx.module.PageSuspendModule;
import com.autonavi.minimap.ajx.module.WidgetMoudle;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.util.ActivityPageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/** Location, my location, the floating buttons and the map part a page covers. */
public class MapContainerTest extends MapTestSupport {

    private MapGPSButton gps() {
        return container.getGpsButton();
    }

    /**
     * With no movement the touch helper sends only a down and an up near the button's corner,
     * which reads as a tap.
     */
    private void tapGps() {
        touch(gps(), 5, 5, 0, 0);
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Runs before the activity is built, so the orientation sensor already exists when the map
     * starts; the heading test later sends its event to listeners of this sensor type.
     */
    @Override
    protected void beforeStart() {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    @Test
    public void firstFixShowsMyLocationCentredAndTurnedToTheDeviceHeading() {
        fix(LAT, LON);

        assertEquals(R.drawable.world_navi_map_gps_locked, map.getMyLocationStyle().getMyLocationIcon().getResourceId());
        Location me = map.getMyLocation();
        assertEquals(LAT, me.getLatitude(), 1e-9);
        assertEquals(LON, me.getLongitude(), 1e-9);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        // On the 1080x1920 screen the screen middle is (540, 960), so the first fix is centred at
        // zoom 16 and the button is locked.
        assertEquals(new Point(540, 960), onScreen(new LatLng(LAT, LON)));
        assertEquals(MapGPSButton.STATE_LOCKCENTER, gps().getGpsState());

        // An orientation event whose first value is 45 sets my-location's bearing to 45. The next
        // fix has no bearing of its own, yet 45 is kept, and the locked camera follows the fix
        // 0.001 degrees north.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{45, 0, 0}).build());
        assertEquals(45, map.getMyLocation().getBearing(), 0);
        fix(LAT + 0.001, LON);
        assertEquals(45, map.getMyLocation().getBearing(), 0);
        assertEquals(LAT + 0.001, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void gpsButtonWaitsForAFixThenLocksAndAMapDragUnlocksIt() {
        WidgetMoudle widgets = module("WidgetMoudle");
        widgets.setGPSBtnVisible(true);
        assertEquals(View.VISIBLE, gps().getVisibility());
        assertEquals(MapGPSButton.STATE_OFF, gps().getGpsState());

        // Tapping before any fix moves the button to a waiting focus state and shows the
        // wait-for-position toast.
        tapGps();
        assertEquals(MapGPSButton.STATE_OFF_FOCUS, gps().getGpsState());
        assertEquals(activity.getString(R.string.world_ic_loc_wait_position), ShadowToast.getTextOfLatestToast());

        // The first fix then moves the button straight to locked-centre and swaps in the locked
        // icon.
        fix(LAT, LON);
        assertEquals(MapGPSButton.STATE_LOCKCENTER, gps().getGpsState());
        assertEquals(R.mipmap.world_navi_idle_gps_locked, shadowOf(gps().getDrawable()).getCreatedFromResId());

        // A drag from (500, 900) by (300, 200), sent in four move steps, pans the map; that
        // unlocks the centre, so the fix leaves the screen middle.
        touch(container.getMapView(), 500, 900, 300, 200);
        assertEquals(MapGPSButton.STATE_UNLOCKCENTER, gps().getGpsState());
        assertFalse(new Point(540, 960).equals(onScreen(new LatLng(LAT, LON))));

        // Zooming out to 12 first shows that locking again restores zoom 16 as well as the centre.
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
        tapGps();
        assertEquals(MapGPSButton.STATE_LOCKCENTER, gps().getGpsState());
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(new Point(540, 960), onScreen(new LatLng(LAT, LON)));
    }

    @Test
    public void locationFailureTurnsTheGpsButtonOffAndAnswersJsListeners() {
        ((WidgetMoudle) module("WidgetMoudle")).setGPSBtnLocked(true);
        Answers js = new Answers();
        ((LocationModule) module("LocationModule")).setLocationListener("home", js);
        // With both GPS and network providers removed, walking the activity back through pause,
        // stop, restart and resume makes it ask for location again with nothing to answer; the
        // short idle lets the failure arrive.
        shadowOf(locationManager()).removeProvider(LocationManager.GPS_PROVIDER);
        shadowOf(locationManager()).removeProvider(LocationManager.NETWORK_PROVIDER);

        controller.pause().stop().restart().resume();
        idle(10);

        // The failure turns the earlier lock off, and the JS listener gets code 0.
        assertEquals(MapGPSButton.STATE_OFF, gps().getGpsState());
        assertEquals("{\"code\":0}", js.last());
    }

    @Test
    public void locationModuleAnswersTheLatestFixAndTellsListenersUntilRemoved() {
        LocationModule location = module("LocationModule");
        Answers latest = new Answers();
        // Before any fix the latest-location answer carries only code 0.
        location.getLatestLocation(5, latest);
        assertEquals("{\"code\":0}", latest.last());

        Answers listener = new Answers();
        location.setLocationListener("bus", listener);
        // After a fix the answer is a JSON string with code 1, the coordinates and a fixed place
        // name, and the registered listener received that same string.
        fix(LAT, LON);
        location.getLatestLocation(5, latest);
        JSONObject answer = JSONObject.parseObject((String) latest.last());
        assertEquals(1, answer.getIntValue("code"));
        assertEquals(LAT, answer.getDoubleValue("lat"), 1e-9);
        assertEquals(LON, answer.getDoubleValue("lon"), 1e-9);
        assertEquals("未知地名", answer.getString("name"));
        assertEquals(latest.last(), listener.last());

        // After removal the next fix adds nothing, so the listener keeps only the value from the
        // first fix.
        location.removeLocationListener("bus");
        fix(LAT + 0.01, LON);
        assertEquals(1, listener.values.size());
    }

    @Test
    public void compassTurnsWithTheMapAndATapTurnsTheMapNorth() {
        MapCompass compass = (MapCompass) container.getMapSuspendBtnView().findViewById(R.id.Compass);
        // A one-element array lets the anonymous canvas record the last rotate angle.
        final float[] turned = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turned[0] = degrees;
                super.rotate(degrees);
            }
        };
        // At map bearing 90 the compass draws rotated by -90, against the map's turn.
        map.moveCamera(CameraUpdateFactory.changeBearing(90));
        compass.draw(canvas);
        assertEquals(-90, turned[0], 0);

        // A click resets the camera bearing to 0; the angle is cleared before drawing again, so
        // the next check sees only what this draw records.
        compass.performClick();
        assertEquals(0, map.getCameraPosition().bearing, 0);
        turned[0] = 0;
        compass.draw(canvas);
        assertEquals(0, turned[0], 0);
    }

    @Test
    public void trafficButtonTogglesTheLayerAndKeepsItInTheSettingPreference() {
        View tmc = container.getTmcView();
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.mipmap.tmc_open, shadowOf(((android.widget.ImageView) tmc).getDrawable()).getCreatedFromResId());

        // One click turns traffic off, swaps the icon and writes false under "tmc" in the
        // "setting" preferences.
        tmc.performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.mipmap.tmc_close, shadowOf(((android.widget.ImageView) tmc).getDrawable()).getCreatedFromResId());
        assertFalse(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("tmc", true));

        // A new container on the same activity starts with traffic off, so the choice outlives the
        // container that made it.
        MapContainer again = new MapContainer(activity, null);
        assertFalse(again.getMapView().getMap().isTrafficEnabled());
    }

    @Test
    public void settingsButtonOpensTheSettingsPage() {
        // Recording must start before the click so the started page class and params are captured;
        // the wrapper still passes the start on to the real framework.
        recordPages();
        container.getSettingView().performClick();

        assertSame(Ajx3Page.class, startedPages.get(0));
        assertEquals("path://amap_bundle_realtimebus/page/setting/SettingPageFox.page.js",
                startedParams.get(0).getIntent().getStringExtra("url"));
        // The settings page adds a second child view to the page container and becomes the top
        // page.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.page_container)).getChildCount());
        assertTrue(ActivityPageHelper.getpageFramework().getInternalTopPage() instanceof Ajx3Page);
    }

    @Test
    public void coveredHeightRaisesTheButtonsAndTheCentreOfALockedMap() {
        PageSuspendModule suspend = module("page_suspend");
        fix(LAT, LON);

        // A bottom height of 200 gives a covered height of 600, three times 200 on this xxhdpi
        // screen of density 3, and the buttons' bottom margin follows the covered height.
        suspend.setBottomHeight(200);
        assertEquals(600, coveredHeight());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getMapSuspendBtnView().getLayoutParams();
        assertEquals(600, lp.bottomMargin);
        // the fix sits in the middle of the part left uncovered
        assertEquals(new Point(540, (1920 - 600) / 2), onScreen(new LatLng(LAT, LON)));

        // A negative height brings both the covered height and the margin back to 0.
        suspend.setBottomHeight(-1);
        assertEquals(0, coveredHeight());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) container.getMapSuspendBtnView().getLayoutParams()).bottomMargin);
        // Hiding the compass makes it GONE, not INVISIBLE.
        suspend.setCompassVisible(false);
        assertEquals(View.GONE, container.getMapSuspendBtnView().findViewById(R.id.Compass).getVisibility());
    }

    @Test
    public void widgetModuleShowsAndHidesTheButtonsAndLocksTheGpsButton() {
        WidgetMoudle widgets = module("WidgetMoudle");
        widgets.setSettingVisible(true);
        widgets.setTmcVisible(true);
        widgets.setGPSBtnVisible(true);
        assertEquals(View.VISIBLE, container.getSettingView().getVisibility());
        assertEquals(View.VISIBLE, container.getTmcView().getVisibility());
        assertEquals(View.VISIBLE, gps().getVisibility());

        // Unlocking reports the unlocked-centre state rather than off.
        widgets.setGPSBtnLocked(true);
        assertTrue(gps().isGpsCenterLocked());
        widgets.setGPSBtnLocked(false);
        assertEquals(MapGPSButton.STATE_UNLOCKCENTER, gps().getGpsState());

        widgets.setSettingVisible(false);
        widgets.setTmcVisible(false);
        widgets.setGPSBtnVisible(false);
        assertEquals(View.GONE, container.getSettingView().getVisibility());
        assertEquals(View.GONE, container.getTmcView().getVisibility());
        assertEquals(View.GONE, gps().getVisibility());
    }

    @Test
    public void widgetModuleChangesNothingWithoutAMapInFront() {
        WidgetMoudle widgets = module("WidgetMoudle");
        // With another activity recorded as the last one, the map is not in front and the module's
        // calls change nothing. The map activity is restored before the check, which shows the
        // lock was never applied.
        ActivityPageHelper.setLastActivity(Robolectric.buildActivity(Activity.class).setup().get());
        widgets.setGPSBtnLocked(true);
        widgets.setSettingVisible(true);
        widgets.setTmcVisible(true);
        ActivityPageHelper.setLastActivity(activity);
        assertFalse(gps().isGpsCenterLocked());
    }
}
