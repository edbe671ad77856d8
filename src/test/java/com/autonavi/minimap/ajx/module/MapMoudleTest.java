/*
 * Drives the map module's JS-facing methods directly and checks what lands on the map: camera
 * centre and zoom, markers with their icons, labels and visibility, polylines with their colours
 * and textures, the commuting info-window bubble, and the pages started by taps and clicks. Most
 * tests call idle(10) between a module call and the checks that read its result. The small helpers
 * build the station and point JSON the module parses and fetch the common marker bitmaps, so icons
 * can be compared by identity with assertSame. The last test switches to AmapUitlsMoudle to check
 * the hand-off to the external map app by package, intent URI and toast.
 */
package com.autonavi.minimap.ajx.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.map.MapTestSupport;
import com.autonavi.map.controller.MarkerControl;
import com.autonavi.map.view.MapGPSButton;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.StationDetailPage;
import com.autonavi.realtimebus.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The map jobs JS pages run through MapMoudle, and the hand-off to the external map app. */
public class MapMoudleTest extends MapTestSupport {

    /**
     * Looks the module up by its registered JS name; the generic return type lets each call site
     * skip a cast.
     */
    private MapMoudle mapMoudle() {
        return module("MapMoudle");
    }

    /**
     * Builds the coordinate object the module's parsers read, by plain concatenation, so
     * point(39.9, 116.4) gives {"latitude":39.9,"longitude":116.4}.
     */
    private static String point(double lat, double lon) {
        return "{\"latitude\":" + lat + ",\"longitude\":" + lon + "}";
    }

    /**
     * The name and id go in quoted but unescaped, so they must not contain a double quote;
     * selected 1 is how drawStationsNearMe marks its checked station.
     */
    private static String station(double lat, double lon, int selected, String name, String id) {
        return "{\"latitude\":" + lat + ",\"longitude\":" + lon + ",\"selected\":" + selected
                + ",\"name\":\"" + name + "\",\"id\":\"" + id + "\"}";
    }

    /**
     * Returns the very Bitmap the module put on the marker, so tests can check it with assertSame
     * rather than by pixels.
     */
    private static Bitmap icon(Marker marker) {
        return marker.getOptions().getIcon().getBitmap();
    }

    /**
     * Tests compare this with assertSame, so they require getCommonMarker to hand back the same
     * Bitmap instance the module used for that key.
     */
    private static Bitmap common(int key) {
        return MarkerControl.getCommonMarker(key);
    }

    /**
     * Fails unless exactly one polyline exists, so a stray or duplicated line is caught before its
     * points are checked.
     */
    private Polyline onlyLine() {
        assertEquals(1, map.getPolylines().size());
        return map.getPolylines().get(0);
    }

    /**
     * Two groups: the first holds S1 and S2 under one name, the second holds S3 with selected 1;
     * each station yields an icon marker and a label marker, six in all.
     */
    private String drawStationsNearMe() {
        // a main station with a second stop of its group, and a checked one
        mapMoudle().drawAroundStationList("{\"stations\":[{\"station\":["
                + station(LAT + 0.001, LON, 0, "西直门(北)", "S1") + "," + station(LAT + 0.002, LON, 0, "西直门(北)", "S2")
                + "]},{\"station\":[" + station(LAT + 0.003, LON, 1, "动物园", "S3") + "]}]}", true);
        idle(10);
        // S1 is the first station of the first group, the one the other tests tap and check.
        return "S1";
    }

    @Test
    public void moveMapCenterToMovesTheCameraAndUnlocksTheGpsButton() {
        fix(LAT, LON);
        // The argument order is longitude, latitude, zoom; (540, 960) below is the centre of the
        // 1080 by 1920 screen the other tests bound against.
        mapMoudle().moveMapCenterTo(LON + 0.01, LAT + 0.01, 17);
        idle(10);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        assertEquals(new Point(540, 960), onScreen(new LatLng(LAT + 0.01, LON + 0.01)));
        // Moving the camera away from the location fix leaves the GPS button in its unlocked
        // state.
        assertEquals(MapGPSButton.STATE_UNLOCKCENTER, container.getGpsButton().getGpsState());

        // Out-of-range coordinates still apply the zoom of 12, but the centre stays on the point
        // from the first move.
        mapMoudle().moveMapCenterTo(999, 999, 12);
        idle(10);
        assertEquals(12, map.getCameraPosition().zoom, 0);
        assertEquals(new Point(540, 960), onScreen(new LatLng(LAT + 0.01, LON + 0.01)));
    }

    @Test
    public void pixelListenerAnswersTheMapPointUnderThePixelUntilCancelled() {
        Answers js = new Answers();
        // The listener answers once at once; the expected point (300, 600) is the passed (100,
        // 200) times three, so the module scales the pixel before projecting it.
        mapMoudle().setMapLoctionFromPixelListener(100, 200, js);
        idle(10);
        JSONObject first = JSONObject.parseObject((String) js.last());
        LatLng expected = map.getProjection().fromScreenLocation(new Point(300, 600));
        assertEquals(expected.latitude, first.getDoubleValue("lat"), 1e-9);
        assertEquals(expected.longitude, first.getDoubleValue("lon"), 1e-9);

        mapMoudle().moveMapCenterTo(LON, LAT, 15);
        idle(10);
        // One answer at registration plus one for the camera move makes two.
        assertEquals(2, js.values.size());
        JSONObject moved = JSONObject.parseObject((String) js.last());
        assertEquals(map.getProjection().fromScreenLocation(new Point(300, 600)).latitude, moved.getDoubleValue("lat"), 1e-9);

        mapMoudle().cancelMapLoctionFromPixelListener();
        mapMoudle().moveMapCenterTo(LON, LAT, 13);
        idle(10);
        // After cancelling, a further move adds no answer, so the count stays at two.
        assertEquals(2, js.values.size());
    }

    @Test
    public void aroundStationsShowTheirIconsAndLabelsByZoom() {
        drawStationsNearMe();
        List<Marker> m = markers();
        // Order is icon then label per station: S1, S2, then the checked S3.
        assertEquals(6, m.size());
        Marker mainIcon = m.get(0), mainLabel = m.get(1), otherIcon = m.get(2), otherLabel = m.get(3);
        assertSame(common(MarkerControl.MARKER_STATION), icon(mainIcon));
        assertEquals("S1", mainLabel.getObject());
        // An anchorV of 0 puts the label's top edge on the station point, so it hangs below the
        // icon.
        assertEquals(0, mainLabel.getOptions().getAnchorV(), 0);
        // one label bitmap for one shown name
        assertSame(icon(mainLabel), icon(otherLabel));
        // The selected station gets the focus icon instead of the plain station icon.
        assertSame(common(MarkerControl.MARKER_STATION_FCOUS), icon(m.get(4)));
        assertEquals("动物园", m.get(5).getTitle());

        // the start camera is at zoom 10
        assertTrue(mainIcon.isVisible());
        assertFalse(mainLabel.isVisible() || otherIcon.isVisible() || otherLabel.isVisible());
        // At 16 the main station's label appears while the group's second stop stays hidden; only
        // at 18 does that stop show, with its label.
        mapMoudle().moveMapCenterTo(LON, LAT, 16);
        idle(10);
        assertTrue(mainIcon.isVisible() && mainLabel.isVisible());
        assertFalse(otherIcon.isVisible() || otherLabel.isVisible());
        mapMoudle().moveMapCenterTo(LON, LAT, 18);
        idle(10);
        assertTrue(otherIcon.isVisible() && otherLabel.isVisible());
    }

    @Test
    public void tappingAStationOpensItsDetailPageWithItsDistance() {
        fix(LAT, LON);
        drawStationsNearMe();
        mapMoudle().moveMapCenterTo(LON, LAT + 0.001, 17);
        idle(10);
        recordPages();

        // The tap lands on S1's point; the page data is built from that station and the location
        // fix.
        tapMap(new LatLng(LAT + 0.001, LON), -10);
        idle(10);

        assertEquals(Arrays.asList(StationDetailPage.class), startedPages);
        Intent intent = startedParams.get(0).getIntent();
        assertEquals("path://amap_bundle_realtimebus/page/stationdetail/StationDetailPage.page.js", intent.getStringExtra("url"));
        JSONObject data = JSONObject.parseObject(intent.getStringExtra("data"));
        assertEquals("S1", data.getString("id"));
        assertEquals("西直门(北)", data.getString("name"));
        // The distance is the straight-line metres from the fix to the station, truncated to an
        // int and sent as a string.
        int metres = (int) AMapUtils.calculateLineDistance(new LatLng(LAT, LON), new LatLng(LAT + 0.001, LON));
        assertEquals(String.valueOf(metres), data.getString("distance"));
        assertEquals(LAT + 0.001, data.getDoubleValue("latitude"), 1e-9);
    }

    @Test
    public void singleStationIsCheckedUntilClearedAndItsTapsOpenNothing() {
        drawStationsNearMe();
        mapMoudle().moveMapCenterTo(LON, LAT + 0.001, 17);
        String json = station(LAT + 0.001, LON, 1, "西直门(北)", "S1");
        // Drawing the same single station twice still adds only two markers, 6 + 2 = 8, so a
        // repeat draw replaces the earlier one.
        mapMoudle().drawSingleStation(json);
        mapMoudle().drawSingleStation(json);
        idle(10);
        assertEquals(8, markers().size());
        // Index 6 is the first marker after the six from drawStationsNearMe.
        Marker checked = markers().get(6);
        assertSame(common(MarkerControl.MARKER_STATION_FCOUS), icon(checked));
        assertEquals(new LatLng(LAT + 0.001, LON).latitude, checked.getPosition().latitude, 1e-9);

        recordPages();
        tapMap(new LatLng(LAT + 0.001, LON), 20);
        // While the single station is shown, a tap on the station point starts no page.
        assertTrue(startedPages.isEmpty());

        // Clearing removes just the two single-station markers and brings back the tap to the
        // detail page.
        mapMoudle().clearSingleStation();
        idle(10);
        assertEquals(6, markers().size());
        tapMap(new LatLng(LAT + 0.001, LON), 20);
        assertEquals(Arrays.asList(StationDetailPage.class), startedPages);
    }

    @Test
    public void realTimeBusesPointAlongTheirTrackAndClear() {
        // Four tracks: an eastward pair, an empty one, a westward pair and a single point; the
        // empty track draws no bus, so three buses plus one label make four markers.
        mapMoudle().drawRealTimeBus("{\"name\":\"12路\",\"realtimeInfo\":\"3分钟\",\"realtimetip\":\"\",\"tracks\":[["
                + point(LAT, LON) + "," + point(LAT, LON + 0.001) + "],[],["
                + point(LAT + 0.01, LON) + "," + point(LAT + 0.01, LON - 0.001) + "],["
                + point(LAT + 0.02, LON) + "]]}");
        idle(10);

        List<Marker> m = markers();
        assertEquals(4, m.size());
        Marker east = m.get(0), label = m.get(1), west = m.get(2), still = m.get(3);
        assertSame(common(MarkerControl.MARKER_BUS), icon(east));
        assertTrue(east.getOptions().isFlat());
        // Heading east gives 270 degrees and heading west 90; a one-point track has no direction
        // and keeps 0.
        assertEquals(270, east.getRotateAngle(), 0.1);
        assertEquals(90, west.getRotateAngle(), 0.1);
        assertEquals(0, still.getRotateAngle(), 0);
        // Only the first bus gets a label, placed at its position with z-index 0.4.
        assertEquals(0.4f, label.getZIndex(), 0);
        assertEquals(LAT, label.getPosition().latitude, 1e-9);
        Point bus = onScreen(new LatLng(LAT, LON));
        // The camera is fitted so the bus lies strictly inside the 1080 by 1920 screen.
        assertTrue(bus.x > 0 && bus.x < 1080 && bus.y > 0 && bus.y < 1920);

        mapMoudle().clearRealTimeBus();
        idle(10);
        assertTrue(markers().isEmpty());
    }

    @Test
    public void busLineDrawsItsPathBetweenStartAndEndAndFitsTheUncoveredMap() {
        ((PageSuspendModule) module("page_suspend")).setBottomHeight(300);
        String s = "{\"coordinate\":";
        // Three stations but only two markers: the first gets the start icon, the last the end
        // icon, and the middle one none.
        mapMoudle().drawBusLine("{\"color\":\"0094FB\",\"stations\":[" + s + point(LAT, LON) + "}," + s + point(LAT + 0.01, LON + 0.01)
                + "}," + s + point(LAT + 0.02, LON + 0.03) + "}],\"pathes\":[" + point(LAT, LON) + "," + point(LAT + 0.005, LON + 0.01)
                + "," + point(LAT + 0.01, LON + 0.01) + "," + point(LAT + 0.02, LON + 0.03) + "]}");
        idle(10);

        List<Marker> m = markers();
        assertEquals(2, m.size());
        assertSame(common(MarkerControl.MARKER_START), icon(m.get(0)));
        assertSame(common(MarkerControl.MARKER_END), icon(m.get(1)));
        Polyline line = onlyLine();
        assertEquals(4, line.getPoints().size());
        // The six-digit colour string gets full alpha, so "0094FB" becomes 0xFF0094FB.
        assertEquals(0xFF0094FB, line.getColor());
        assertEquals(MapMoudle.ROUTE_LINE_WIDTH, line.getWidth(), 0);
        for (LatLng p : line.getPoints()) {
            Point px = onScreen(p);
            // Every path point must land inside this pixel box, which keeps the route clear of the
            // region under setBottomHeight(300).
            assertTrue(px.toString(), px.x >= 198 && px.x <= 882 && px.y >= 198 && px.y <= 1920 - 900 - 100 + 2);
        }
    }

    @Test
    public void busLineEtaColoursEachSegmentByItsRoadCondition() {
        // Four coordinates form three segments; link 0 to 1 has status 1 and link 1 to 3 has
        // status 3, covering segments 1 to 2 and 2 to 3.
        mapMoudle().drawBusLineETA("{\"code\":1,\"data\":[{\"etaCoords\":[" + point(LAT, LON) + "," + point(LAT, LON + 0.01) + ","
                + point(LAT, LON + 0.02) + "," + point(LAT, LON + 0.03) + "],\"lineLinks\":[{\"startIdX\":0,\"endIdX\":1,\"statusValue\":1},"
                + "{\"startIdX\":1,\"endIdX\":3,\"statusValue\":3}]}]}");
        idle(10);

        Polyline line = onlyLine();
        assertEquals(4, line.getPoints().size());
        // One texture index per segment, taken from the status of the link covering it: [1, 3, 3].
        assertEquals(Arrays.asList(1, 3, 3), line.getOptions().getCustomTextureIndex());
        assertEquals(R.mipmap.traffic_heavy, line.getOptions().getCustomTextureList().get(3).getResourceId());

        // A reply with code 0 leaves the earlier line in place instead of clearing it.
        mapMoudle().drawBusLineETA("{\"code\":0,\"data\":[]}");
        idle(10);
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void defaultMarkerIsDrawnAndCentredAtZoom16() {
        // The marker is anchored at its bottom edge, and the camera moves to zoom 16 centred on
        // it.
        mapMoudle().drawDefaultMarker(LON + 0.01, LAT);
        idle(10);
        Marker marker = markers().get(0);
        assertSame(common(MarkerControl.DEFAULT_MARKER), icon(marker));
        assertEquals(1, marker.getOptions().getAnchorV(), 0);
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(new Point(540, 960), onScreen(new LatLng(LAT, LON + 0.01)));
    }

    @Test
    public void commutingBubbleShowsOverMyLocationFollowsItAndStaysClosed() {
        String bubble = "{\"type\":0,\"message\":[\"回家\",\"步行到西直门\",\"12路\",\"3分钟\",\"\"],\"color\":\"547EFF\","
                + "\"bustype\":2,\"isRealtime\":0,\"endpoi\":{\"name\":\"动物园\",\"lat\":" + LAT + ",\"lon\":" + LON + "}}";
        // Without a location fix the bubble has nothing to sit on, so no marker appears.
        mapMoudle().showCommutingBubble(bubble);
        idle(10);
        assertTrue(markers().isEmpty());

        fix(LAT, LON);
        mapMoudle().showCommutingBubble(bubble);
        idle(10);
        // The bubble marker is read through a static getter, so it lives in class-wide state
        // rather than in one module instance.
        Marker marker = MapMoudle.getBubbleMarker();
        assertTrue(marker.isInfoWindowShown());
        assertEquals(LAT, marker.getPosition().latitude, 1e-9);
        View window = mapMoudle().getInfoWindow(marker);
        assertEquals("回家", ((TextView) window.findViewById(R.id.bubble_text1)).getText().toString());
        // Text 3 is white and text 4 grey; the empty fifth message entry hides its view.
        assertEquals(0xFFFFFFFF, ((TextView) window.findViewById(R.id.bubble_text3)).getCurrentTextColor());
        assertEquals(0xFF878787, ((TextView) window.findViewById(R.id.bubble_text4)).getCurrentTextColor());
        assertEquals(View.GONE, window.findViewById(R.id.bubble_text5).getVisibility());

        fix(LAT + 0.001, LON);
        // A new fix moves the bubble marker with it, without another showCommutingBubble call.
        assertEquals(LAT + 0.001, marker.getPosition().latitude, 1e-9);

        recordPages();
        window.findViewById(R.id.bubble_context).performClick();
        assertEquals("path://amap_bundle_realtimebus/page/common/ConfirmDialogFoxPage.page.js",
                startedParams.get(0).getIntent().getStringExtra("url"));

        // Closing removes the marker and clears the static reference, and a later show leaves it
        // null, so the bubble stays closed.
        window.findViewById(R.id.bubble_close).performClick();
        assertNull(MapMoudle.getBubbleMarker());
        assertFalse(markers().contains(marker));
        mapMoudle().showCommutingBubble(bubble);
        idle(10);
        assertNull(MapMoudle.getBubbleMarker());
    }

    @Test
    public void clearMapRemovesMarkersAndLinesButKeepsMyLocation() {
        fix(LAT, LON);
        drawStationsNearMe();
        // The second argument is an empty string here; the path and its markers are still drawn.
        mapMoudle().drawMyDirections("{\"pathes\":[" + point(LAT, LON) + "," + point(LAT + 0.01, LON) + "]}", "");
        idle(10);
        assertFalse(markers().isEmpty() || map.getPolylines().isEmpty());

        mapMoudle().clearMap();
        idle(10);
        assertTrue(markers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        // clearMap removes station markers and the direction line but keeps the location fix.
        assertNotNull(map.getMyLocation());
    }

    @Test
    public void myDirectionsDrawThePathWithStartAndEndMarkers() {
        String s = "{\"name\":\"%s\",\"coordinate\":%s}";
        // Three stations but only the first and last get markers; the transfer station in between
        // gets none.
        mapMoudle().drawMyDirections("{\"pathes\":[" + point(LAT, LON) + "," + point(LAT + 0.01, LON) + "," + point(LAT + 0.01, LON + 0.01)
                + "],\"stations\":[" + String.format(s, "西直门", point(LAT, LON)) + "," + String.format(s, "换乘", point(LAT + 0.01, LON))
                + "," + String.format(s, "动物园", point(LAT + 0.01, LON + 0.01)) + "]}", "end");
        idle(10);

        assertEquals(3, onlyLine().getPoints().size());
        List<Marker> m = markers();
        assertEquals(2, m.size());
        assertSame(common(MarkerControl.MARKER_START), icon(m.get(0)));
        assertEquals("西直门", m.get(0).getTitle());
        assertSame(common(MarkerControl.MARKER_END), icon(m.get(1)));
        // The end marker sits on the last station's coordinate.
        assertEquals(LON + 0.01, m.get(1).getPosition().longitude, 1e-9);
    }

    @Test
    public void externalMapHandOffNeedsTheAppAndAValidDestination() {
        Application app = RuntimeEnvironment.getApplication();
        AmapUitlsMoudle utils = module("AmapUitlsMoudle");
        Answers installed = new Answers();
        utils.checkInstalled(installed);
        // No map app is installed yet, so checkInstalled answers false.
        assertEquals(false, installed.last());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the open fails and the module shows a toast.
        shadowOf(app).checkActivities(true);
        utils.openPoiDetail("动物园", LAT, LON);
        assertEquals("请下载或升级高德地图", ShadowToast.getTextOfLatestToast());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.autonavi.minimap";
        other.versionCode = 6120;
        // Installing the app's package makes checkInstalled answer true.
        shadowOf(app.getPackageManager()).installPackage(other);
        utils.checkInstalled(installed);
        assertEquals(true, installed.last());

        // With checks off again, started intents are recorded even though no activity resolves
        // them.
        shadowOf(app).checkActivities(false);
        // Arguments run origin name, lon, lat, city code, then the same for the destination; only
        // the destination's name, latitude and longitude reach the URI.
        utils.openBusRoute("", LON, LAT, "110000", "动物园", LON + 0.01, LAT + 0.01, "110000");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", intent.getPackage());
        // The destination name is URI-encoded, and the destination latitude comes before its
        // longitude.
        assertEquals("amapuri://route/plan/?dev=0&dname=" + Uri.encode("动物园") + "&dlat=" + (LAT + 0.01) + "&dlon=" + (LON + 0.01)
                + "&t=1&sourceApplication=realtimebus", intent.getData().toString());

        // A destination of 999, 999 starts no activity at all.
        utils.openOnFootRoute("西直门", LON, LAT, "", "动物园", 999, 999, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
