/*
 * Runs ProtocolManager's request methods as JS calls them, against one LocalWebService started for
 * the whole class on a free local port. Before each test the REST host property points at that
 * service, RequestManager is initialised with a user key, and the module is built under the JS
 * name "protocol_manager"; after each test RequestManager is stopped and the host property
 * cleared, so tests that move the host do not affect later ones. Replies reach an Answer callback
 * as JSON strings with a code (1 success with data, 0 fail, 2 net error) and are awaited while the
 * main looper runs. Some tests instead parse model classes from literal JSON or send request
 * objects directly through send().
 */
package com.autonavi.minimap.ajx.module;

import static com.autonavi.minimap.ajx.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.autonavi.core.network.LocalServer;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.ReqCallback;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.BusExt;
import com.autonavi.its.protocol.model.POILite;
import com.autonavi.its.protocol.model.ReverseGeo;
import com.autonavi.its.protocol.model.direction.DRoute;
import com.autonavi.its.protocol.model.eta.Path;
import com.autonavi.its.protocol.model.realtimebus.Busline;
import com.autonavi.its.protocol.restapi.RESTUrlConfig;
import com.autonavi.its.protocol.restapi.ReqAroundSearch;
import com.autonavi.its.protocol.restapi.ReqLocScene;
import com.autonavi.its.protocol.restapi.ReqRecommend;
import com.autonavi.its.protocol.restapi.RestrictionRulePuller;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import webservice.LocalWebService;

/**
 * The protocol_manager jobs as JS calls them, against the local web service on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    /**
     * The tag under which the user key is stored; the failure test blanks and restores the key
     * under it.
     */
    private static final String KEY_TAG = "lbs.amap.com.normal";
    private static LocalWebService sService;
    private static String sHost;

    private ProtocolManager mModule;

    @BeforeClass
    public static void startService() throws Exception {
        sService = new LocalWebService(LocalWebService.DATA_FILE);
        // start(0) returns the chosen port, which becomes part of the host URL.
        sHost = "http://127.0.0.1:" + sService.start(0);
    }

    @AfterClass
    public static void stopService() {
        sService.stop();
    }

    @Before
    public void setUp() {
        // Set again before every test, since some tests repoint the host and tearDown clears it.
        System.setProperty(RESTUrlConfig.HOST_PROPERTY, sHost);
        Application app = RuntimeEnvironment.getApplication();
        // Init comes first, then the user key the requests send under KEY_TAG.
        RequestManager.init(app, "test-key");
        RequestManager.setUserKey(KEY_TAG, "test-key");
        Ajx.getInstance().registerModule(ProtocolManager.class);
        IAjxContext context = () -> app;
        mModule = Ajx.getInstance().getModuleIns(context, "protocol_manager");
    }

    @After
    public void tearDown() {
        RequestManager.stop();
        System.clearProperty(RESTUrlConfig.HOST_PROPERTY);
    }

    /** What JS receives: the callback's answers, waited for while the main looper runs. */
    private static class Answer implements JsFunctionCallback {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void callback(Object... args) {
            answers.add(args[0]);
        }

        /**
         * Requires exactly one answer, so a second callback for one request fails the test, and
         * parses that answer as a JSON string.
         */
        JSONObject await() throws Exception {
            waitFor(() -> !answers.isEmpty());
            assertEquals(1, answers.size());
            return new JSONObject((String) answers.get(0));
        }

        /**
         * Requires code 1 and puts the whole reply in the failure message, then returns the data
         * array.
         */
        JSONArray data() throws Exception {
            JSONObject reply = await();
            assertEquals(reply.toString(), 1, reply.getInt("code"));
            return reply.getJSONArray("data");
        }

        /**
         * Same check as data() but for replies whose data is one object.
         */
        JSONObject dataObject() throws Exception {
            JSONObject reply = await();
            assertEquals(reply.toString(), 1, reply.getInt("code"));
            return reply.getJSONObject("data");
        }
    }

    /**
     * Collects one string field from each object, in array order.
     */
    private static List<String> values(JSONArray array, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getJSONObject(i).getString(key));
        }
        return values;
    }

    @Test
    public void searchesPlacesByKeywordTipsAndAround() throws Exception {
        Answer tips = new Answer();
        // citylimit has no parameter in the request and leaves the tips as they are
        mModule.reqInputTips("天安门", 116.3975, 39.9092, "北京", "true", new String[]{"poi"}, "", tips);
        assertEquals("天安门", tips.data().getJSONObject(0).getString("name"));
        // datatype poi: no bus stations among the tips
        assertFalse(tips.answers.get(0).toString().contains("BV1000"));

        Answer keyword = new Answer();
        mModule.reqKeywordSearch("王府井", "北京", "060101", false, 1, 10, "", keyword);
        // The keyword search returns one POI and nothing else.
        assertEquals(java.util.Collections.singletonList("王府井百货大楼"), values(keyword.data(), "name"));

        Answer around = new Answer();
        // Around search yields exactly one POI, within 1000 m of the given point.
        mModule.reqAroundSearch(39.9080, 116.4115, "", "060101", 1, 10, 0, "北京", true, "", around);
        JSONArray pois = around.data();
        assertEquals("王府井百货大楼", pois.getJSONObject(0).getString("name"));
        assertEquals(1, pois.length());
        assertTrue(pois.getJSONObject(0).getDouble("distance") < 1000);
    }

    @Test
    public void aroundSearchSendsKeywordsAndSortRuleWithoutATypeFilter() {
        ReqAroundSearch around = new ReqAroundSearch("test-key", 116.4115, 39.9080, "null", "北京", 0, 1, 10,
                ReqAroundSearch.SORT_TYPE_WEIGHT, true, "王府井");
        // The keywords and sort rule passed to the constructor show up as request parameters.
        assertEquals("王府井", around.getParams().get("keywords"));
        assertEquals(ReqAroundSearch.SORT_TYPE_WEIGHT, around.getParams().get("sortrule"));
    }

    /** Replies that leave optional parts out still parse whole. */
    @Test
    public void repliesWithoutOptionalPartsStillParse() throws Exception {
        // a walking leg: no drivercoord, a walk entry without coord
        BusExt ext = BusExt.parser(new JSONObject("{\"buslist\":[{\"segmentlist\":[{\"walk\":{\"infolist\":[{\"distance\":80}]}}]}]}"));
        // The walking segment is kept although it has no coordinates.
        assertEquals(1, ext.getBusList().get(0).getSegmentList().size());

        // the first station has no coordinates: the POI stays, without its station
        List<POILite> pois = POILite.parserArray(new JSONArray("[{\"id\":\"a\",\"stations\":{\"businfo_lineids\":\"L1\"}},"
                + "{\"id\":\"b\"}]"));
        // Both POIs parse; the first keeps no station since its station lacks coordinates.
        assertEquals(2, pois.size());
        assertNull(pois.get(0).getStation());

        // no city and no business areas
        ReverseGeo geo = ReverseGeo.parser(new JSONObject("{\"regeocode\":{\"addressComponent\":{\"province\":\"河北省\","
                + "\"city\":[],\"district\":\"桥西区\"}}}"));
        // City is an empty array here, so the address joins province and district alone.
        assertEquals("河北省桥西区", geo.getFormatAddress());

        // A fractional length is kept as a float, 12.7.
        assertEquals(12.7f, Busline.parser(new JSONObject("{\"length\":12.7}")).getLength(), 0.001f);
    }

    @Test
    public void looksUpPoiDetailInfoLiteAndReverseGeocode() throws Exception {
        Answer detail = new Answer();
        mModule.reqPlaceDetail("B000A83M61", "", detail);
        assertEquals("天安门", detail.dataObject().getString("name"));

        Answer lite = new Answer();
        // Asks for POIs of one type code within 500 m and gets a single station.
        mModule.reqPOIInfoLite(116.402, 39.9076, "150700", 1, 10, 500, 0, "", "", lite);
        JSONArray list = lite.data();
        assertEquals(1, list.length());
        assertEquals("天安门东", list.getJSONObject(0).getString("name"));
        // one sub-station serving both directions of line 1
        JSONArray subStations = list.getJSONObject(0).getJSONObject("statiion").getJSONArray("subStations");
        assertEquals(1, subStations.length());
        assertTrue(subStations.toString().contains("110100023099"));

        Answer regeo = new Answer();
        mModule.reqReverseGeoCode(116.3975, 39.9092, 1, "", regeo);
        JSONObject geo = regeo.dataObject();
        assertEquals("北京市东城区东长安街", geo.getString("formatAddress"));
        assertEquals("天安门", geo.getJSONArray("poiList").getJSONObject(0).getString("name"));
    }

    @Test
    public void plansTransitAlongALineServingBothEnds() throws Exception {
        Answer transit = new Answer();
        // Origin and destination go in as "lon,lat" strings.
        mModule.reqDirectionTransit("116.311,39.908", "116.41,39.908", "北京", "北京", false, 0, false, "", "", "", transit);
        JSONObject route = transit.dataObject();
        JSONObject bus = route.getJSONArray("transits").getJSONObject(0).getJSONArray("segments").getJSONObject(0)
                .getJSONObject("bus").getJSONArray("buslines").getJSONObject(0);
        assertEquals("1路(公主坟--建国门)", bus.getString("name"));
        assertEquals("公主坟", bus.getJSONObject("departureStop").getString("name"));
        assertEquals("王府井", bus.getJSONObject("arrivalStop").getString("name"));

        // going west takes the other direction
        Answer ext = new Answer();
        // This call takes the coordinates as separate numbers, origin longitude and latitude
        // first.
        mModule.reqDirectionBusExt(116.41, 39.908, 116.311, 39.908, 0, 0, "", ext);
        JSONObject segment = ext.dataObject().getJSONArray("busList").getJSONObject(0).getJSONArray("segmentList").getJSONObject(0);
        assertEquals("1路(建国门--公主坟)", segment.getString("busName"));
        assertEquals("公主坟", segment.getString("endName"));

        // no origin: the service's failure answer reaches JS as fail
        Answer noOrigin = new Answer();
        mModule.reqDirectionTransit("", "116.41,39.908", "北京", "北京", false, 0, false, "", "", "", noOrigin);
        assertEquals(0, noOrigin.await().getInt("code"));
    }

    @Test
    public void answersRealtimeLinesStationsAndCities() throws Exception {
        Answer cities = new Answer();
        // Codes joined with "|" answer one entry each, in order: the first supported, the second
        // not.
        mModule.reqRealtimeBusCheckCities("110000|540100", "", cities);
        JSONArray checked = cities.data();
        assertEquals(1, checked.getJSONObject(0).getInt("mIsSupport"));
        assertEquals(0, checked.getJSONObject(1).getInt("mIsSupport"));

        // the line by its id, with the station nearest to the given point
        Answer line = new Answer();
        mModule.reqRealtimeBusLineSearch("110100023098", 116.4011, 39.9076, "", line);
        JSONObject lines = line.dataObject();
        assertEquals("天安门东", lines.getJSONObject("nearstStation").getString("name"));
        // The line comes back with all eight of its stations.
        assertEquals(8, lines.getJSONArray("lines").getJSONObject(0).getJSONArray("stations").length());

        Answer station = new Answer();
        mModule.reqRealtimeBusStationLines("BV10007", "", station);
        assertEquals(4, station.data().length());

        Answer nearby = new Answer();
        mModule.reqRealtimeNearbyLines(116.402, 39.9076, "", nearby);
        JSONObject near = nearby.dataObject();
        assertEquals("天安门东", near.getString("stationName"));
        assertEquals(2, near.getJSONArray("lines").length());
    }

    @Test
    public void answersArrivalsWithTracksAndMergesThemIntoNearbyLines() throws Exception {
        Answer arrivals = new Answer();
        // Asks for two trips of one line at one station.
        mModule.reqRealtimeBusLineStation("110000", "110100023098", "BV10005", -1, -1, 2, false, true, true, "", arrivals);
        JSONObject bus = arrivals.data().getJSONObject(0);
        assertEquals("BV10005", bus.getString("station"));
        JSONArray trips = bus.getJSONArray("tirps");
        assertEquals(2, trips.length());
        // Every trip has its arrival time, so the two arrays have equal length.
        assertEquals(trips.length(), bus.getJSONArray("arrivalTimeArray").length());
        assertTrue(trips.getJSONObject(0).getJSONArray("track").length() >= 2);

        Answer expand = new Answer();
        mModule.reqExpandNearbyLine(116.402, 39.9076, 1, "", "", expand);
        JSONArray lines = expand.dataObject().getJSONArray("lines");
        assertEquals(2, lines.length());
        // Two nearby lines, the first carrying one trip.
        assertEquals(1, lines.getJSONObject(0).getJSONArray("trips").length());
    }

    @Test
    public void reportsRoadStateBetweenTheStationsOfASegment() throws Exception {
        Answer road = new Answer();
        // One comma-separated string per segment, here an id followed by two coordinate pairs; the
        // answer names the stations at both ends.
        mModule.reqRealtimeBusRoadUpdate(new String[]{"110100023098,116.37,39.907,116.40,39.907"}, "", road);
        JSONObject segment = road.data().getJSONObject(0);
        assertEquals("BV10003", segment.getString("startId"));
        assertEquals("BV10005", segment.getString("endId"));
        JSONArray links = segment.getJSONArray("lineLinks");
        assertEquals(2, links.length());
        // The second link reports status 3.
        assertEquals(3, links.getJSONObject(1).getInt("statusValue"));
    }

    @Test
    public void cancelledRequestNeverAnswers() throws Exception {
        Answer answer = new Answer();
        mModule.reqPlaceDetail("B000A83M61", "detail", answer);
        // The request is cancelled by the tag it was sent with, right after sending.
        mModule.cancelRequestAllByTag("detail");
        // About 250 ms of idling the main looper gives a late answer time to show up.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(answer.answers.isEmpty());
    }

    @Test
    public void failuresAnswerFailOrNetErrorAfterTheRetries() throws Exception {
        // no user key: the service refuses the request
        RequestManager.setUserKey(KEY_TAG, "");
        Answer refused = new Answer();
        mModule.reqPlaceDetail("B000A83M61", "", refused);
        JSONObject reply = refused.await();
        assertEquals(0, reply.getInt("code"));
        assertEquals("fail", reply.getString("message"));
        // Restored so the next request is not refused too.
        RequestManager.setUserKey(KEY_TAG, "test-key");

        // nothing listening
        ServerSocket closed = new ServerSocket(0);
        System.setProperty(RESTUrlConfig.HOST_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        // The port was bound and closed, so nothing listens on it when the request goes out.
        closed.close();
        Answer unreachable = new Answer();
        mModule.reqRealtimeNearbyLines(116.402, 39.9076, "", unreachable);
        reply = unreachable.await();
        assertEquals(2, reply.getInt("code"));
        // An unreachable host answers code 2 with message "net error", not "fail".
        assertEquals("net error", reply.getString("message"));
    }

    @Test
    public void replyWithoutTheTipsListIsRetriedThenANetError() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        try (LocalServer server = new LocalServer().on("/", ex -> {
            hits.incrementAndGet();
            // The reply has status 1 but no tips list, so the module treats it as not usable.
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            LocalServer.reply(ex, 200, "{\"status\":\"1\",\"info\":\"OK\"}");
        })) {
            // Points every request at this server; tearDown clears the property afterwards.
            System.setProperty(RESTUrlConfig.HOST_PROPERTY, server.url(""));
            Answer answer = new Answer();
            mModule.reqInputTips("天安门", -1, -1, "", "", new String[0], "", answer);
            JSONObject reply = answer.await();
            assertEquals(2, reply.getInt("code"));
            // Four hits: the first attempt plus three retries, after which the answer is a net
            // error.
            assertEquals(4, hits.get());
        }
    }

    /** Requests without a JS caller yet: commute ETA, events, restriction rules along a route. */
    @Test
    public void requestsWithoutJsCallerWorkWhenCalled() throws Exception {
        ReqLocScene scene = new ReqLocScene("test-key", "", "110108", 116.3218, 39.9073, ReqLocScene.ETA_TYPE_CURRENT_POINT_TO_COMPANY);
        assertTrue(send(scene));
        // The scene reply carries the time to leave home and one path described for the trip to
        // the company.
        assertEquals("08:30", scene.getLeaveHomeTime());
        assertEquals("去公司", scene.getETAInfo().getPaths().get(0).getDescription());
        assertTrue(scene.getETAInfo().getPaths().get(0).getLength() > 9000);
        // each traffic bar is drawn whole, whatever bar came before
        assertEquals(100, Path.createTmcBar(scene.getETAInfo().getPaths().get(0), 100).getWidth());
        // A Path with no traffic data still yields a bar of the full 100 width.
        assertEquals(100, Path.createTmcBar(new Path(), 100).getWidth());

        ReqRecommend recommend = new ReqRecommend("test-key", "", "110101", 116.41, 39.90,
                ReqRecommend.REQ_TYPE_BUS_EVENT, ReqRecommend.REQ_TYPE_WEATHER_EVENT);
        assertTrue(send(recommend));
        assertEquals("E2001", recommend.getBusDetail().getId());
        // Traffic was not asked for, so its detail stays null.
        assertNull(recommend.getTrafficDetail());
        assertNull(recommend.getWeatherDetail());

        JSONObject route = new JSONObject("{\"paths\":[{\"steps\":[{\"cities\":[{\"adcode\":\"110000\",\"districts\":["
                + "{\"adcode\":\"110101\"},{\"adcode\":\"110102\"}]}]}]}]}");
        RestrictionRulePuller plate = new RestrictionRulePuller(DRoute.parser(route).getPaths(), "京", "A12346", 1, 0);
        assertTrue(send(plate));
        // both districts answer the same city rule; it is kept once
        assertEquals(1, plate.getRestrictionRulesPlate().size());
        assertEquals("R110000", plate.getRestrictionRulesPlate().get(0).getId());
        // The same route with a different plate gets no rule list at all.
        RestrictionRulePuller other = new RestrictionRulePuller(DRoute.parser(route).getPaths(), "京", "A12345", 1, 0);
        assertTrue(send(other));
        assertNull(other.getRestrictionRulesPlate());
        // a route through no district has no rules to ask for
        JSONObject noCities = new JSONObject("{\"paths\":[{\"steps\":[{}]}]}");
        assertTrue(send(new RestrictionRulePuller(DRoute.parser(noCities).getPaths(), "京", "A12346", 1, 0)));
    }

    /** Sends a request and waits for its outcome: true for success. */
    private static boolean send(BaseRequest request) throws Exception {
        // A one-element array so the anonymous callback can set the outcome; it stays null until a
        // callback fires.
        final Boolean[] outcome = {null};
        request.doRequest(new ReqCallback() {
            @Override
            public void onStart(BaseRequest r) {
            }

            @Override
            public void onSuccess(BaseRequest r) {
                outcome[0] = true;
            }

            @Override
            public void onFail(BaseRequest r) {
                outcome[0] = false;
            }

            @Override
            public void onNetError(BaseRequest r) {
                // A network error counts as failure, the same as onFail.
                outcome[0] = false;
            }
        });
        // Waits while the main looper runs, since the callbacks are delivered there.
        waitFor(() -> outcome[0] != null);
        assertNotNull(outcome[0]);
        return outcome[0];
    }
}
