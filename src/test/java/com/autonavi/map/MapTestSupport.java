package com.autonavi.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.pages.framework.IPageController;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageAnimationParams;
import com.amap.pages.framework.PageParams;
import com.amap.pages.framework.PageRequest;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.map.controller.SensorHelper;
import com.autonavi.minimap.ajx.view.DefaultAjxView;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.realtimebus.MainMapActivity;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main map started the way the app starts it, on a 1080x1920 screen: its map and location
 * stand-ins, the home page's JS modules, fixes fed through Android's LocationManager, touches and
 * the pages started.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class MapTestSupport {
    protected static final double LAT = 39.95, LON = 116.35;

    protected ActivityController<MainMapActivity> controller;
    protected MainMapActivity activity;
    protected MapContainer container;
    protected AMap map;
    /** The JS context of the home page. */
    protected IAjxContext page;
    /** The pages started since recordPages, with their params. */
    protected final List<Class<?>> startedPages = new ArrayList<>();
    protected final List<PageParams> startedParams = new ArrayList<>();

    @Before
    public void startMap() throws Exception {
        // Process-wide singletons from an earlier test hold that test's application.
        for (Class<?> single : new Class<?>[]{LocationInstrument.class, SensorHelper.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Config.MapCoveredHeight = 0;
        Config.BubbleCoveredHeight = 0;
        beforeStart();
        controller = Robolectric.buildActivity(MainMapActivity.class).setup();
        activity = controller.get();
        idle(500);
        container = activity.getMapContainer();
        map = container.getMapView().getMap();
        page = ((DefaultAjxView) activity.findViewById(R.id.ajxview)).getAjxContext();
    }

    /** Device set-up before the activity starts. */
    protected void beforeStart() {
    }

    @After
    public void stopMap() {
        controller.pause().stop().destroy();
    }

    protected <T> T module(String name) {
        return Ajx.getInstance().getModuleIns(page, name);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix, handed on by Android's LocationManager (at most one each 2 s, the app's interval). */
    protected static void fix(double lat, double lon) {
        idle(2000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        idle(10);
    }

    /** A finger down at (x, y), moved by (dx, dy) in steps, then lifted. */
    protected static void touch(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4 && (dx != 0 || dy != 0); step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(10);
    }

    /** Taps the map where the point shows, moved by dy pixels. */
    protected void tapMap(LatLng at, int dy) {
        Point p = map.getProjection().toScreenLocation(at);
        touch(container.getMapView(), p.x, p.y + dy, 0, 0);
    }

    protected Point onScreen(LatLng point) {
        return map.getProjection().toScreenLocation(point);
    }

    protected List<Marker> markers() {
        return map.getMapScreenMarkers();
    }

    protected static int coveredHeight() {
        return Config.MapCoveredHeight;
    }

    /** From now on, pages started through the app's page framework are recorded, then started. */
    protected void recordPages() {
        final IPageFramework pages = ActivityPageHelper.getpageFramework();
        ActivityPageHelper.setpageFramework(new IPageFramework() {
            @Override
            public void startPage(Class<?> pageClass, int flags, PageParams params, PageRequest request,
                                  PageAnimationParams animation) {
                startedPages.add(pageClass);
                startedParams.add(params);
                pages.startPage(pageClass, flags, params, request, animation);
            }

            @Override
            public IPageController getInternalTopPage() {
                return pages.getInternalTopPage();
            }
        });
    }

    /** What a JS function receives. */
    public static class Answers implements JsFunctionCallback {
        public final List<Object> values = new ArrayList<>();

        @Override
        public void callback(Object... args) {
            values.add(args[0]);
        }

        public Object last() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }
    }
}
