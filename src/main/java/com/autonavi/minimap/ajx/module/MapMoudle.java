/*
 * Bridges a JavaScript page to an AMap map view. Each method annotated with AjxMethod parses its
 * JSON argument with Gson where it takes one, wraps the result in a Message and posts it to
 * mHandler, whose switch runs the matching do* method that adds or removes markers and polylines
 * through TempControl's map objects. Map callbacks come back through the implemented listener
 * interfaces: zoom changes toggle station visibility, marker clicks open a station detail page,
 * and center or covered-area changes recompute a pixel-to-location callback and re-show the
 * commuting bubble. State shared between calls lives in fields: station marker entries, real-time
 * bus markers, the selected single station with its ID, and the static bubble marker with its info
 * window view. clearMap detaches every listener this class registers and empties that state before
 * clearing the map.
 */
package com.autonavi.minimap.ajx.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageParams;
import com.autonavi.loc.LocationInstrument;
import com.autonavi.map.Entry.BusLineBaseInfo;
import com.autonavi.map.Entry.MyDirectionsInfo;
import com.autonavi.map.Entry.StationMarkerEntry;
import com.autonavi.map.Entry.mapmoudle.AroundStationListInfo;
import com.autonavi.map.Entry.mapmoudle.BusLineRealTimeInfo;
import com.autonavi.map.Entry.mapmoudle.CommutingBubbleInfo;
import com.autonavi.map.Entry.mapmoudle.DrawMyDirectionsParam;
import com.autonavi.map.Entry.mapmoudle.MoveMapCenterToParam;
import com.autonavi.map.Entry.mapmoudle.RealTimeBusesInfo;
import com.autonavi.map.Entry.mapmoudle.SingleStation;
import com.autonavi.map.controller.MarkerControl;
import com.autonavi.map.controller.MarkerDataManager;
import com.autonavi.map.listener.MapCenterChangeListener;
import com.autonavi.map.listener.MapCoveredLinstener;
import com.autonavi.map.listener.MapZoomChangeListener;
import com.autonavi.map.listener.MarkerListenter;
import com.autonavi.map.util.ToolUtils;
import com.autonavi.map.util.Utils;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx.StationDetailPage;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.TempControl;
import com.autonavi.realtimebus.crashreporter.UTManager;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with the Ajx framework under the name "MapMoudle"; the implemented interfaces take
 * effect only once the do* methods hand this object to the map manager, map container or AMap as
 * listener or info window adapter.
 */
@AjxModule("MapMoudle")
public class MapMoudle extends AbstractModule implements MarkerListenter, MapCenterChangeListener, MapZoomChangeListener, AMap.InfoWindowAdapter, MapCoveredLinstener {

    /**
     * Width for the bus line and directions polylines; the ETA line sets its own widths.
     */
    public static final int ROUTE_LINE_WIDTH = 20;
    public static final int NOT_FOCUSED_LINE_BG_COLOR = 0xff94d3ff;
    public static final int FOCUSED_LINE_BG_COLOR = 0xff0094fb;

    /**
     * Message.what codes for mHandler. Each must stay distinct, or two actions would share a case.
     */
    private final int ACTION_DEFAULT = 1000;
    private final int ACTION_drawRealTimeBus = ACTION_DEFAULT +1;
    private final int ACTION_drawAroundStationList = ACTION_DEFAULT +2;
    private final int ACTION_moveMapCenterTo = ACTION_DEFAULT +4;
    private final int ACTION_drawMyDirections = ACTION_DEFAULT +5;
    private final int ACTION_clickMarker = ACTION_DEFAULT +6;
    private final int ACTION_callbackMapLoctionFromPixelListener = ACTION_DEFAULT +7;
    private final int ACTION_drawBusLine = ACTION_DEFAULT +8;
    private final int ACTION_clearMap = ACTION_DEFAULT +9;
    private final int ACTION_drawDefaultMarker = ACTION_DEFAULT +10;
    private final int ACTION_drawSingleStation = ACTION_DEFAULT +11;
    private final int ACTION_clearSingleStation = ACTION_DEFAULT +12;
    private final int ACTION_showCommutingBubble = ACTION_DEFAULT +13;
    private final int ACTION_drawBusLineETA = ACTION_DEFAULT +14;
    private final int ACTION_clearRealTimeBus = ACTION_DEFAULT +15;
    /**
     * Of these colors only COLOR_traffic_unknown is used here, as the directions line color and as
     * the fallback for a bus line whose color parses to zero; the ETA line takes its look from
     * textures instead.
     */
    private final int COLOR_traffic_unknown = 0xff3f8ef7;
    private final int COLOR_traffic_smooth = 0xff53b73e;
    private final int COLOR_traffic_crawl = 0xfff5bd41;
    private final int COLOR_traffic_heavy = 0xffdf392f;
    private final int COLOR_traffic_terrible = 0xff9a2119;

    /**
     * Static, so a single bubble is shared by every instance and readable through getBubbleMarker;
     * it is set only in doShowCommutingBubble and nulled when the bubble is replaced, closed or
     * the map is cleared.
     */
    private static Marker bubbleMarker;
    /**
     * Marker stacking order: start and end markers (0.1) lie below the checked station (0.2), bus
     * icons (0.3) and the bus label (0.4).
     */
    private final float zindex_check_station = 0.2f;
    private final float zindex_nearest_label = 0.2f;
    private final float zindex_start_end = 0.1f;
    private final float zindex_bus = 0.3f;
    private final float zindex_bus_label = 0.4f;
    /**
     * Pixel position from JS in standard units; converted to device pixels only when a location is
     * computed.
     */
    private int xPixel, yPixel;
    private MarkerDataManager markerDataManager = new MarkerDataManager();
    /**
     * ID of the station drawn by doDrawSingleStation, reset to empty by the clear paths;
     * doClickMarker skips opening the detail page for a marker carrying this ID.
     */
    private String checkStationID = "";
    /**
     * Regular station marker pairs from doDrawAroundStationListNew; onMapZoomChange walks this
     * list to show or hide them, and doClearMap is where it is emptied.
     */
    private List<StationMarkerEntry> stationMarkerEntryList = new ArrayList<StationMarkerEntry>();
    /**
     * Bus icons from the last real-time draw; removed and emptied at the start of every new draw.
     */
    private List<Marker> busListMarker = new ArrayList<Marker>();
    private Marker realTimeBusLabel;
    private Marker singleStationIcon;
    private Marker singleStationLabel;
    /**
     * Turned off by the bubble's close button; while false, showCommutingBubble drops requests
     * before parsing, and nothing in this class turns it back on.
     */
    private boolean isShowWindowInfo = true;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the module; every map change therefore runs on that thread, one message at a time, in
     * posting order.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case ACTION_drawRealTimeBus:
                    doDrawRealTimeBusNew(msg);
                    break;

                case ACTION_drawAroundStationList:
                    doDrawAroundStationListNew(msg);
                    break;

                case ACTION_moveMapCenterTo:
                    doMoveMapCenterTo(msg);
                    break;

                case ACTION_drawMyDirections:
                    doDrawMyDirections(msg);
                    break;

                case ACTION_clickMarker:
                    doClickMarker(msg);
                    break;

                case ACTION_callbackMapLoctionFromPixelListener:
                    doCallbackMapLoctionFromPixelListener();
                    break;

                case ACTION_drawBusLine:
                    doDrawBusLine(msg);
                    break;
                case ACTION_clearMap:
                    doClearMap();
                    break;

                case ACTION_drawDefaultMarker:
                    doDrawDefaultMarker(msg);
                    break;
                case ACTION_drawSingleStation:
                    doDrawSingleStation(msg);
                    break;
                case ACTION_clearSingleStation:
                    doClearSingleStation();
                    break;
                case ACTION_showCommutingBubble:
                    doShowCommutingBubble(msg);
                    break;
                case ACTION_drawBusLineETA:
                    doDrawBusLineETA(msg);
                    break;
                case ACTION_clearRealTimeBus:
                    doclearRealTimeBus();
                    break;
            }
        }
    };
    /**
     * JS callback that receives the map location under (xPixel, yPixel); null means no listener,
     * which both onMapCenterChange and doCallbackMapLoctionFromPixelListener check.
     */
    private JsFunctionCallback mapLoctionFromPixelListener = null;

    // Re-shows the commuting bubble's info window after map changes
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A delayed message from onMapCenterChange or coveredChange lands here; the null check
            // covers the bubble being closed or cleared during the 10 ms delay.
            if (bubbleMarker != null) {
                bubbleMarker.showInfoWindow();
            }
            super.handleMessage(msg);
        }

    };

    public MapMoudle(IAjxContext context) {
        super(context);
    }

    /**
     * Posted rather than run directly, so the removal is ordered with draw messages already queued
     * on mHandler.
     */
    @AjxMethod("clearRealTimeBus")
    public void clearRealTimeBus() {
        Message message = new Message();
        message.what = ACTION_clearRealTimeBus;
        mHandler.sendMessage(message);
    }

    /**
     * Works with nothing drawn: recreates the list if null, removes only bus markers that are
     * visible, then empties the list and removes the label so the next draw starts from none.
     */
    private void doclearRealTimeBus() {
        if (busListMarker == null) {
            busListMarker = new ArrayList<Marker>();
        }
        if (busListMarker.size() > 0) {
            for (Marker busMarker : busListMarker) {
                if (busMarker != null && busMarker.isVisible()) {
                    busMarker.remove();
                }
            }
        }
        busListMarker.clear();
        if (realTimeBusLabel != null) {
            realTimeBusLabel.remove();
            realTimeBusLabel = null;
        }
    }

    /**
     * Replaces all bus markers: draws one rotated bus icon per non-empty track at that track's
     * first point, and for track 0 also adds the info label and moves the camera to frame the bus
     * together with any visible single station.
     */
    private void doDrawRealTimeBusNew(Message msg) {
        doclearRealTimeBus();

        RealTimeBusesInfo realTimeBusesInfo = (RealTimeBusesInfo) msg.obj;
        List<List<RealTimeBusesInfo.TracksBean>> tracks = realTimeBusesInfo.getTracks();

        for (int i = 0; i < tracks.size(); i++) {
            List<RealTimeBusesInfo.TracksBean> trackBean = tracks.get(i);
            if (trackBean.isEmpty()) {
                continue;
            }
            // 999 marks that no heading has been found yet; getAngle replaces it only once a later
            // point lies at least 5 m from the first.
            double angle = 999;
            LatLng firstLatLng = null;
            for (int j = 0; j < trackBean.size(); j++) {
                RealTimeBusesInfo.TracksBean locationTracksBean = trackBean.get(j);
                LatLng pointLatLng = new LatLng(locationTracksBean.getLatitude(), locationTracksBean.getLongitude());
                if (j == 0) {
                    firstLatLng = pointLatLng;
                } else if (j > 0) {
                    float distance = AMapUtils.calculateLineDistance(firstLatLng, pointLatLng);
                    // Points within 5 m of the first are skipped, so the heading comes from a
                    // point far enough away; the first finite angle ends the search.
                    if (distance < 5.0f) {
                        continue;
                    }
                    angle = ToolUtils.getAngle(new ToolUtils.MyLatLng(firstLatLng.longitude, firstLatLng.latitude),
                            new ToolUtils.MyLatLng(pointLatLng.longitude, pointLatLng.latitude));
                    LogUtil.log("MapMoudle", "bus_" + i + " : angle-lat: " + pointLatLng.latitude + "   angle-lon: " + pointLatLng.longitude);
                    LogUtil.log("MapMoudle", "bus_" + i + " : angle: " + angle);
                    if (angle != 999 && !Double.isInfinite(angle) && !Double.isNaN(angle)) {
                        break;
                    }
                }
            }
            AMap aMap = TempControl.getMapContainer().getMapView().getMap();
            // The heading becomes the marker rotation as 360 minus angle, e.g. 90 becomes 270. If
            // no heading was found, 360 - 999 = -639, which is below 0 and resets the rotation to
            // 0, as do NaN, infinity and results above 360 such as 370 from an angle of -10.
            angle = 360 - angle;
            if (angle == 999 || Double.isInfinite(angle) || Double.isNaN(angle) || angle < 0 || angle > 360) {
                angle = 0;
            }
            MarkerOptions markerOptions = getCenteredMarkerOption(MarkerControl.getCommonBitmapDescriptor(MarkerControl.MARKER_BUS), firstLatLng);
            markerOptions.rotateAngle((float) angle);
            markerOptions.setFlat(true);
            markerOptions.zIndex(zindex_bus);
            busListMarker.add(aMap.addMarker(markerOptions));
            // Only the first track gets the info label and the camera move; the other tracks get
            // an icon alone.
            if (i == 0) {
                MarkerOptions markerOption = getBottomCenteredMarkerOption(MarkerControl.getBusInfoBitmapDescriptor(
                        MainApp.getApplication(),
                        realTimeBusesInfo.getName(),
                        realTimeBusesInfo.getRealtimeInfo(),
                        realTimeBusesInfo.getRealtimetip()
                ), firstLatLng);
                markerOption.zIndex(zindex_bus_label);
                // Stored so doclearRealTimeBus can remove it and onMapZoomChange can hide it below
                // zoom 16; its visibility is not set here, so it keeps the options' default until
                // the next zoom change.
                realTimeBusLabel = aMap.addMarker(markerOption);
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(firstLatLng);
                if (singleStationIcon != null && singleStationIcon.isVisible()) {
                    builder.include(singleStationIcon.getPosition());
                }
                LatLngBounds curBounds = builder.build();
                // Frames the bounds; the fourth padding value is Config.MapCoveredHeight + 100
                // instead of the fixed 200 used for the other three.
                TempControl.getMapContainer().moveCamera(curBounds, 200, 200, 200, Config.MapCoveredHeight + 100);
            }
        }
    }

    /**
     * Parsing happens on the calling thread; only the drawing is deferred to mHandler.
     */
    @AjxMethod(value = "drawRealTimeBus")
    public void drawRealTimeBus(String jsonStr) {
        Gson gson = new Gson();
        RealTimeBusesInfo realTimeBusesInfo = gson.fromJson(jsonStr, RealTimeBusesInfo.class);
        Message msg = new Message();
        msg.obj = realTimeBusesInfo;
        msg.what = ACTION_drawRealTimeBus;
        mHandler.sendMessage(msg);
    }

    /**
     * Draws each group's stations. The first station of a group counts as main; unselected
     * stations (0) get a tracked icon and label carrying the station ID, selected ones (1) get the
     * checked icon and label, which are not tracked and carry no ID, and other values draw
     * nothing.
     */
    private void doDrawAroundStationListNew(Message msg) {
        AroundStationListInfo aroundStationListInfo = (AroundStationListInfo) msg.obj;
        if (aroundStationListInfo == null) {
            return;
        }
        List<AroundStationListInfo.StationsBean> stations = aroundStationListInfo.getStations();
        if (stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                List<AroundStationListInfo.StationsBean.StationBean> station = stations.get(i).getStation();
                if(station == null) continue;
                for (int j = 0; j < station.size(); j++) {
                    AroundStationListInfo.StationsBean.StationBean stationListBean = station.get(j);
                    LatLng latLng = new LatLng(stationListBean.getLatitude(), stationListBean.getLongitude());
                    boolean mainstation = false;
                    if (j == 0) {
                        mainstation = true;
                    }
                    if (stationListBean.getSelected() == 0) {
                        doDrawStation(latLng, stationListBean.getName(), stationListBean.getId(), mainstation);
                    } else if (stationListBean.getSelected() == 1) {
                        doDrawCheckStationIcon(latLng, stationListBean.getName());
                        doDrawCheckStationLabel(latLng, stationListBean.getName());
                    }
                }
            }
            // Listeners are registered only when the station list exists, and onMapZoomChange runs
            // once with the current zoom so the new markers get the right visibility before any
            // zoom gesture.
            TempControl.getMapManager().setMapZoomChangeListener(this);
            TempControl.getMapManager().setMarkerListenter(this);
            onMapZoomChange(TempControl.getAMap().getCameraPosition().zoom);
        }
    }

    @AjxMethod(value = "drawAroundStationList")
    public void drawAroundStationList(String jsonStr, boolean typeToggle) {
        Gson gson = new Gson();
        AroundStationListInfo aroundStationListInfo = gson.fromJson(jsonStr, AroundStationListInfo.class);
        Message msg = new Message();
        msg.what = ACTION_drawAroundStationList;
        msg.obj = aroundStationListInfo;
        mHandler.sendMessage(msg);
    }

    /**
     * Stores the pixel and callback, registers for center changes and posts one immediate
     * callback, so JS receives the current location without waiting for the map to move.
     */
    @AjxMethod("setMapLoctionFromPixelListener")
    public void setMapLoctionFromPixelListener(int x, int y, JsFunctionCallback funcId) {
        this.xPixel = x;
        this.yPixel = y;
        mapLoctionFromPixelListener = funcId;
        TempControl.getMapManager().setMapCenterChangeListener(this);
        mHandler.sendEmptyMessage(ACTION_callbackMapLoctionFromPixelListener);
    }

    /**
     * Clears the same center-change slot that doShowCommutingBubble uses, so re-showing the bubble
     * on center changes stops as well.
     */
    @AjxMethod("cancelMapLoctionFromPixelListener")
    public void cancelMapLoctionFromPixelListener() {
        mapLoctionFromPixelListener = null;
        TempControl.getMapManager().setMapCenterChangeListener(null);
    }

    @AjxMethod("moveMapCenterTo")
    public void moveMapCenterTo(double longtitude, double latitude, float zoom) {
        Message msg = new Message();
        msg.what = ACTION_moveMapCenterTo;
        msg.obj = new MoveMapCenterToParam(longtitude, latitude, zoom);
        mHandler.sendMessage(msg);
    }

    /**
     * Three outcomes: legal coordinates move the center, keeping the current zoom when zoom is 0
     * or less; illegal coordinates with a positive zoom only change the zoom; anything else moves
     * nothing. Example: moveMapCenterTo(lon, lat, 0) recenters at the current zoom.
     */
    private void doMoveMapCenterTo(Message msg) {
        if (TempControl.getMapContainer() == null) {
            return;
        }
        MoveMapCenterToParam moveMapCenterToParam = (MoveMapCenterToParam) msg.obj;
        double longtitude = moveMapCenterToParam.getLongtitude();
        double latitude = moveMapCenterToParam.getLatitude();
        float zoom = moveMapCenterToParam.getZoom();

        Log.e("realtime", "doMoveMapCenterTo MapCoveredHeight: " + Config.MapCoveredHeight);
        if (Config.checkoutLongitudeLegal(longtitude) && Config.checkoutLatitudeLegal(latitude)) {
            LatLng latLng = new LatLng(latitude, longtitude);
            if (zoom > 0) {
                TempControl.getMapContainer().moveCamera(latLng, zoom);
            } else {
                TempControl.getMapContainer().moveCamera(latLng);
            }
            // Every branch that moves the camera also unlocks the GPS button.
            TempControl.getMapContainer().getGPSControl().unLockGpsButton();
        } else {
            if (zoom > 0) {
                TempControl.getMapContainer().moveCamera(zoom);
                TempControl.getMapContainer().getGPSControl().unLockGpsButton();
            }
        }
    }

    /**
     * A null parse returns before posting; tags travels in DrawMyDirectionsParam, but the draw
     * reads only the directions info.
     */
    @AjxMethod("drawMyDirections")
    public void drawMyDirections(String jsonStr, String tags) {
        LogUtil.log("mylog drawMyDirections", jsonStr);
        Gson gson = new Gson();
        MyDirectionsInfo myDirectionsInfo = gson.fromJson(jsonStr, MyDirectionsInfo.class);
        if (myDirectionsInfo == null) {
            return;
        }
        Message msg = new Message();
        msg.what = ACTION_drawMyDirections;
        msg.obj = new DrawMyDirectionsParam(myDirectionsInfo, tags);
        mHandler.sendMessage(msg);
    }

    /**
     * Draws the plan's path as a line, with the start marker on its first station and the end
     * marker on its last.
     */
    private void doDrawMyDirections(Message msg) {
        // Draws the line only when the path has at least two points.
        MyDirectionsInfo info = ((DrawMyDirectionsParam) msg.obj).getMyDirectionsInfo();
        List<LatLng> path = new ArrayList<LatLng>();
        if (info.getPathes() != null) {
            for (BusLineBaseInfo.PathesBean point : info.getPathes()) {
                path.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        if (path.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions().addAll(path).width(ROUTE_LINE_WIDTH).color(COLOR_traffic_unknown).zIndex(2.0f);
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            TempControl.getAMap().addPolyline(polylineOptions);
        }
        List<MyDirectionsInfo.StationsBean> stations = info.getStations();
        for (int i = 0; stations != null && i < stations.size(); i++) {
            // With one station, i == 0 matches both tests and the ternary picks the start marker,
            // so no end marker is drawn.
            if (i == 0 || i == stations.size() - 1) {
                MyDirectionsInfo.StationsBean station = stations.get(i);
                LatLng latLng = new LatLng(station.getCoordinate().getLatitude(), station.getCoordinate().getLongitude());
                int key = i == 0 ? MarkerControl.MARKER_START : MarkerControl.MARKER_END;
                TempControl.getAMap().addMarker(getLowerCenteredMarkerOption(MarkerControl.getCommonBitmapDescriptor(key), latLng)
                        .zIndex(zindex_start_end).title(station.getName()));
            }
        }
    }

    /**
     * Runs on mHandler for markers forwarded by onClick; a marker carrying the checked single
     * station's ID does nothing, so tapping the selected station again does not reopen its page.
     */
    private void doClickMarker(Message msg) {
        Marker marker = (Marker) msg.obj;
        String stationId = (String) marker.getObject();
        if (stationId == null) return;
        if (!stationId.equals(checkStationID)) {//如果点击的marker不是已经选中的站点，则跳转站点详情,是则不跳
            // Stays -1 when no recent location is available; otherwise the straight-line metres
            // from that location to the marker, truncated to int, e.g. 123.9 becomes 123.
            int distance = -1;
            AMapLocation location = LocationInstrument.getInstance().getLatestLocation(5);
            if(location != null){
                distance = (int) AMapUtils.calculateLineDistance(
                        new LatLng(location.getLatitude(), location.getLongitude()),
                        marker.getPosition());
            }
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("from", Utils.getPageName());
            properties.put("ID", stationId);
            properties.put("name", marker.getTitle());
            UTManager.getInstance().addClickLog("Page_realtime_mapview",
                    "Page_realtime_mapview_busstation", "a2l0k.realtime-mapview.mapview.busstation", true, properties);
            startStationDetailPage(stationId, marker.getTitle(), String.valueOf(distance), marker.getPosition().latitude, marker.getPosition().longitude);
        }
    }

    /**
     * Only markers carrying an object are forwarded, and the cast expects that object to be the
     * String station ID. Handling runs later on mHandler.
     */
    @Override
    public void onClick(Marker marker) {
        String stationId = (String) marker.getObject();
        if(stationId != null){
            Message message = new Message();message.what = ACTION_clickMarker;
            message.obj = marker;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Gives other code access to the shared bubble; returns null when no bubble is shown.
     */
    public static Marker getBubbleMarker()
    {
        return bubbleMarker;
    }

    /**
     * Both follow-ups depend on state: the pixel callback is reposted only while a JS listener is
     * set, and the bubble is re-shown 10 ms later through handler only while a bubble marker
     * exists.
     */
    @Override
    public void onMapCenterChange() {

        if (mapLoctionFromPixelListener != null) {
            mHandler.sendEmptyMessage(ACTION_callbackMapLoctionFromPixelListener);
        }

        if (bubbleMarker != null && handler != null) {
            handler.sendEmptyMessageDelayed(1, 10);
            LogUtil.log("infowindow", "onMapCenterChange");
        }
    }

    /**
     * The location is computed when the message runs, so it reflects the camera after the move
     * that triggered it.
     */
    private void doCallbackMapLoctionFromPixelListener() {
        if (mapLoctionFromPixelListener != null) {
            String locationStr = getMapLoctionFromPixel(xPixel, yPixel);
            mapLoctionFromPixelListener.callback(locationStr);
        }
    }

    /**
     * Converts standard units to device pixels, projects that screen point to a map coordinate
     * through the current projection, and returns it as JSON with the keys lon and lat.
     */
    private String getMapLoctionFromPixel(int x, int y) {
        int currentX = DimensionUtils.standardUnitToPixel(x);
        int currentY = DimensionUtils.standardUnitToPixel(y);
        Point curPoint = new Point(currentX, currentY);
        LatLng latLng = TempControl.getMapContainer().getMapView().getMap().getProjection().fromScreenLocation(curPoint);
        JSONObject locationJson = new JSONObject();
        locationJson.put("lon", latLng.longitude);
        locationJson.put("lat", latLng.latitude);
        return locationJson.toString();
    }

    /**
     * Static, needing no module instance. Builds the page data as JSON, passes it with display and
     * logging flags through Intent extras, and returns without opening anything when no page
     * framework is available.
     */
    public static void startStationDetailPage(String id, String name, String distance, double latitude, double longitude) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("name", name);
        data.put("distance", distance);
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        Intent it = new Intent();
        it.putExtra(Ajx3Page.PAGE_PARAM_URL, "path://amap_bundle_realtimebus/page/stationdetail/StationDetailPage.page.js");
        it.putExtra(Ajx3Page.PAGE_SHOWMAP, true);
        it.putExtra(Ajx3Page.PAGE_SHOWTITLE, false);
        it.putExtra(Ajx3Page.PAGE_TITLENAME, "站点详情");
        it.putExtra(Ajx3Page.PAGE_PARAM_DATA, data.toString());

        it.putExtra(Ajx3Page.LOG_PAGE_NAME, "Page_realtime_busstation");
        it.putExtra(Ajx3Page.LOG_PAGE_SPM, "a2l0k.realtime-busstation");

        // The params map stays empty; the Intent carries all page data.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        PageParams pageParams = new PageParams(it, params);
        IPageFramework pageFramework = ActivityPageHelper.getpageFramework();
        if (pageFramework == null) {
            return;
        }
        pageFramework.startPage(
                StationDetailPage.class, 8, pageParams, null, null);

    }

    /**
     * Draws only when code is 1 and the first data entry has at least two ETA coordinates; any
     * other response leaves the map unchanged.
     */
    private void doDrawBusLineETA(Message msg) {
        BusLineRealTimeInfo lineRealTimeInfo = (BusLineRealTimeInfo) msg.obj;
        List<LatLng> list = new ArrayList<LatLng>();
        if (lineRealTimeInfo.getCode() == 1) {
            if (lineRealTimeInfo.getData() != null && lineRealTimeInfo.getData().size() > 0) {
                BusLineRealTimeInfo.DataBean dataBean = lineRealTimeInfo.getData().get(0);
                List<BusLineRealTimeInfo.DataBean.EtaCoordsBean> etaCoords = dataBean.getEtaCoords();
                if (etaCoords != null) {
                    for (BusLineRealTimeInfo.DataBean.EtaCoordsBean etaCoordsBean : etaCoords) {
                        LatLng el = new LatLng(etaCoordsBean.getLatitude(), etaCoordsBean.getLongitude());
                        list.add(el);
                    }
                    if (list.size() > 1) {
                        PolylineOptions options = new PolylineOptions().addAll(list).width(22).zIndex(3.0f);
                        // The texture order fixes what each index means: 0 unknown, 1 smooth, 2
                        // crawl, 3 heavy, 4 terrible; each link's status value is used directly as
                        // that index.
                        List<BitmapDescriptor> textures = new ArrayList<BitmapDescriptor>();
                        textures.add(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_unknow));
                        textures.add(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_smooth));
                        textures.add(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_crawl));
                        textures.add(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_heavy));
                        textures.add(BitmapDescriptorFactory.fromResource(R.mipmap.traffic_terrible));

                        // Example: a link with start 3, end 6 and status 2 adds three entries of
                        // 2, for segments 3-4, 4-5 and 5-6; a link whose end is not above its
                        // start adds nothing.
                        List<Integer> textureIndexs = new ArrayList<Integer>();
                        List<BusLineRealTimeInfo.DataBean.LineLinksBean> lineLinks = dataBean.getLineLinks();
                        if (lineLinks != null) {
                            for (BusLineRealTimeInfo.DataBean.LineLinksBean lineLinksBean : lineLinks) {
                                // one index per segment of the link's points startIdX..endIdX
                                for (int i = lineLinksBean.getStartIdX(); i < lineLinksBean.getEndIdX(); i++) {
                                    textureIndexs.add(lineLinksBean.getStatusValue());
                                }
                            }
                        }

                        options.setCustomTextureList(textures);
                        options.setCustomTextureIndex(textureIndexs);
                        // Replaces the width of 22 set when the options were built, so the line is
                        // drawn 64 wide.
                        options.width(64);
                        options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
                        options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
                        TempControl.getAMap().addPolyline(options);
                    }
                }
            }
        }
    }

    /**
     * Draws start and end markers, then the path line, then rescales the view; every marker point
     * and path point is passed to MarkerControl.setRectLanLng before reSetScale runs last.
     */
    private void doDrawBusLine(Message msg) {
        TempControl.getMapContainer().getGPSControl().unLockGpsButton();
        BusLineBaseInfo busLineBaseInfo = (BusLineBaseInfo) msg.obj;
        Bitmap drawBitmap = MarkerControl.getCommonMarker(MarkerControl.MARKER_NOMALSTATION);
        List<BusLineBaseInfo.StationsBean> stations = busLineBaseInfo.getStations();
        for (int i = 0; i < stations.size(); i++) {
            BusLineBaseInfo.StationsBean stationsBean = stations.get(i);
            // Only the first and last stations get markers; with one station only the start is
            // drawn, since i == 0 is tested first.
            if (i == 0) {
                Bitmap markerBitmap = MarkerControl.getCommonMarker(MarkerControl.MARKER_START);
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).anchor(0.5f, 0.8f).perspective(true).zIndex(zindex_start_end).position(new LatLng(stationsBean.getCoordinate().getLatitude(), stationsBean.getCoordinate().getLongitude()));
                MarkerControl.setRectLanLng(new LatLng(stationsBean.getCoordinate().getLatitude(), stationsBean.getCoordinate().getLongitude()));
                TempControl.getAMap().addMarker(markerOptions);
            } else if (i == stations.size() - 1) {
                Bitmap markerBitmap = MarkerControl.getCommonMarker(MarkerControl.MARKER_END);
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).anchor(0.5f, 0.8f).perspective(true).zIndex(zindex_start_end).position(new LatLng(stationsBean.getCoordinate().getLatitude(), stationsBean.getCoordinate().getLongitude()));
                MarkerControl.setRectLanLng(new LatLng(stationsBean.getCoordinate().getLatitude(), stationsBean.getCoordinate().getLongitude()));
                TempControl.getAMap().addMarker(markerOptions);
            }
        }
        List<LatLng> list = new ArrayList<LatLng>();
        List<BusLineBaseInfo.PathesBean> pathes = busLineBaseInfo.getPathes();
        for (int i = 0; i < pathes.size(); i++) {
            LatLng latLng= new LatLng(pathes.get(i).getLatitude(), pathes.get(i).getLongitude());
            list.add(latLng);
            MarkerControl.setRectLanLng(latLng);
        }
        // Requires more than two path points, so a two-point path draws no line.
        if (list.size() > 2) {
            // The color string is parsed as hex and 0x1000000 subtracted: for "ff0000", 16711680 -
            // 16777216 = -65536, the int 0xffff0000, an opaque red. A result of exactly -0x1000000
            // means the string parsed to 0, and the default line color is used instead.
            int color = Integer.valueOf(busLineBaseInfo.getColor(), 16) - 0x1000000;
            if(color == -0x1000000){
               color = COLOR_traffic_unknown;
            }
            PolylineOptions polylineOptions = new PolylineOptions().addAll(list).width(ROUTE_LINE_WIDTH).color(color).zIndex(2.0f);
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            TempControl.getAMap().addPolyline(polylineOptions);
        }

        MarkerControl.reSetScale(Config.MapCoveredHeight, true);

    }

    @AjxMethod("drawBusLine")
    public void drawBusLine(String jsonStr){
        LogUtil.log("mylog", "drawBusLine："+jsonStr);
        Gson gson = new Gson();
        BusLineBaseInfo busLineBaseInfo = gson.fromJson(jsonStr, BusLineBaseInfo.class);
        Message msg = new Message();
        msg.what = ACTION_drawBusLine;
        msg.obj = busLineBaseInfo;
        mHandler.sendMessage(msg);
    }

    @AjxMethod("drawBusLineETA")
    public void drawBusLineETA(String jsonStr){
        Gson gson = new Gson();
        BusLineRealTimeInfo lineRealTimeInfo = gson.fromJson(jsonStr, BusLineRealTimeInfo.class);
        Message msg = new Message();
        msg.what = ACTION_drawBusLineETA;
        msg.obj = lineRealTimeInfo;
        mHandler.sendMessage(msg);
    }

    /**
     * Detaches the info window adapter and all map listeners first, then resets the tracked marker
     * state, bubble, bus markers and selected station, and only then clears the whole map, which
     * also removes what no list tracks, such as polylines and the around-list checked markers.
     */
    private void doClearMap() {
        MarkerControl.removeAllRectLanLng();
        MarkerControl.clearTempBitmap();
        TempControl.getAMap().setInfoWindowAdapter(null);
        windowinfoView = null;
        if (TempControl.getMapManager() != null) {
            TempControl.getMapManager().setMapZoomChangeListener(null);
            TempControl.getMapManager().setMarkerListenter(null);
            TempControl.getMapManager().setMapCenterChangeListener(null);
        }
        markerDataManager.removeAllStationMarkerEntry();
        markerDataManager.remvoeAllStationMarker();
        markerDataManager.setCheckNearestLabelMarker(null);
        markerDataManager.setCheckedStationMarkerEntry(null);
        markerDataManager.setNearestLabelMarker(null);
        bubbleMarker = null;
        // Reset along with the bubble so its covered height does not outlive it.
        Config.BubbleCoveredHeight = 0;
        doclearRealTimeBus();
        singleStationIcon = null;
        singleStationLabel = null;
        checkStationID = "";
        stationMarkerEntryList.clear();
        if (TempControl.getAMap() != null) {
            TempControl.getAMap().clear(true);
        }
        if(TempControl.getMapContainer() != null){
            TempControl.getMapContainer().setMapCoveredListener(null);
        }
    }

    @AjxMethod("clearMap")
    public void clearMap() {
        mHandler.sendEmptyMessage(ACTION_clearMap);
    }

    /**
     * Unlocks the GPS button and moves to zoom 16 before adding the pin, which is anchored at its
     * bottom center so its tip marks the point.
     */
    public void doDrawDefaultMarker(Message msg){
        LatLng latLng = (LatLng) msg.obj;
        Bitmap markerBitmap = MarkerControl.getCommonMarker(MarkerControl.DEFAULT_MARKER);
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).anchor(0.5f, 1f).perspective(true).position(latLng);
        TempControl.getMapContainer().getGPSControl().unLockGpsButton();
        TempControl.getMapContainer().moveCamera(latLng, 16.0f);
        TempControl.getAMap().addMarker(markerOptions);
    }

    @AjxMethod("drawDefaultMarker")
    public void drawDefaultMarker(double longitude, double latitude) {
        Message msg = new Message();
        msg.what = ACTION_drawDefaultMarker;
        // LatLng takes latitude first, so the JS argument order of longitude then latitude is
        // swapped here.
        msg.obj = new LatLng(latitude, longitude);
        mHandler.sendMessage(msg);
    }

    @AjxMethod("drawSingleStation")
    public void drawSingleStation(String jsonStr) {
        Message msg = new Message();
        msg.what = ACTION_drawSingleStation;
        Gson gson = new Gson();
        SingleStation singleStation = gson.fromJson(jsonStr, SingleStation.class);
        msg.obj = singleStation;
        mHandler.sendMessage(msg);
    }

    /**
     * selected 0 leaves any current single station in place; 1 removes the old icon and label,
     * draws new ones and records the ID; any other value does nothing.
     */
    private void doDrawSingleStation(Message msg) {
        SingleStation singleStation = (SingleStation) msg.obj;
        LatLng latLng = new LatLng(singleStation.getLatitude(), singleStation.getLongitude());
        int selected = singleStation.getSelected();
        switch (selected) {
            case 0:
                break;

            case 1:
                if (singleStationIcon != null) {
                    singleStationIcon.remove();
                    singleStationIcon = null;
                }
                if (singleStationLabel != null) {
                    singleStationLabel.remove();
                    singleStationLabel = null;
                }
                singleStationIcon = doDrawCheckStationIcon(latLng, singleStation.getName());
                singleStationLabel = doDrawCheckStationLabel(latLng, singleStation.getName());
                checkStationID = singleStation.getId();
                break;
        }
    }

    /**
     * Returns the marker so doDrawSingleStation can remove it later; the around-list caller
     * discards it, so those markers are not tracked here.
     */
    private Marker doDrawCheckStationIcon(LatLng latLng, String stationName) {
        MarkerOptions markerOptions = getLowerCenteredMarkerOption(MarkerControl.getCommonBitmapDescriptor(MarkerControl.MARKER_STATION_FCOUS), latLng);
        markerOptions.zIndex(zindex_check_station);
        markerOptions.title(stationName);
        return TempControl.getAMap().addMarker(markerOptions);
    }

    private Marker doDrawCheckStationLabel(LatLng latLng, String stationName) {
        MarkerOptions markerOptions = getTopCenteredMarkerOption(MarkerControl.getCheckedStatinLabelBitmapDescriptor(
                MainApp.getApplication(), stationName), latLng);
        markerOptions.zIndex(zindex_check_station);
        markerOptions.title(stationName);
        return TempControl.getAMap().addMarker(markerOptions);
    }

    /**
     * Both markers carry the station ID as object, which onClick needs to forward a tap. The icon
     * is anchored at its bottom center and the label at its top center, so the label hangs below
     * the point and the icon sits above it.
     */
    private void doDrawStation(LatLng latLng, String stationName, String stationId, boolean isMain) {
        MarkerOptions imgMarkerOptions = getBottomCenteredMarkerOption(MarkerControl.getCommonBitmapDescriptor(MarkerControl.MARKER_STATION), latLng);
        imgMarkerOptions.title(stationName);
        Marker imgMarker = TempControl.getAMap().addMarker(imgMarkerOptions);
        MarkerOptions labelMarkerOptions = getTopCenteredMarkerOption(MarkerControl.getStatinLabelBitmapDescriptor(
                MainApp.getApplication(), stationName), latLng);
        labelMarkerOptions.title(stationName);
        Marker labelMarker = TempControl.getAMap().addMarker(labelMarkerOptions);
        imgMarker.setObject(stationId);
        labelMarker.setObject(stationId);
        stationMarkerEntryList.add(new StationMarkerEntry(imgMarker, labelMarker, isMain));
    }

    @AjxMethod("clearSingleStation")
    public void clearSingleStation() {
        Message msg = new Message();
        msg.what = ACTION_clearSingleStation;
        mHandler.sendMessage(msg);
    }

    private void doClearSingleStation() {
        if (singleStationIcon != null) {
            singleStationIcon.remove();
            singleStationIcon = null;
        }
        if (singleStationLabel != null) {
            singleStationLabel.remove();
            singleStationLabel = null;
        }
        checkStationID = "";
    }

    /**
     * Returns before parsing once the user has closed the bubble.
     */
    @AjxMethod("showCommutingBubble")
    public void showCommutingBubble(String jsonStr) {
        if (!isShowWindowInfo) {
            return;
        }
        Gson gson = new Gson();
        CommutingBubbleInfo commutingBubbleInfo = gson.fromJson(jsonStr, CommutingBubbleInfo.class);
        Message msg = new Message();
        msg.what = ACTION_showCommutingBubble;
        msg.obj = commutingBubbleInfo;
        mHandler.sendMessage(msg);
    }

    /**
     * Does nothing without a recent location, leaving any old bubble in place. Otherwise replaces
     * the bubble at the user's location, installs this module as the info window adapter so
     * getInfoWindow supplies the view built by MarkerControl.getBubbleView, and wires the re-show
     * triggers only when that view exists.
     */
    private void doShowCommutingBubble(Message msg){
        final CommutingBubbleInfo info = (CommutingBubbleInfo) msg.obj;
        AMapLocation location = LocationInstrument.getInstance().getLatestLocation(5);
        if (location != null) {
            if (bubbleMarker != null) {
                bubbleMarker.remove();
                bubbleMarker = null;
            }
            TempControl.getAMap().setInfoWindowAdapter(this);
            LatLng latLngBubble = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = getCenteredMarkerOption(MarkerControl.getCommonBitmapDescriptor(MarkerControl.MARKER_BUBBLE), latLngBubble);
            markerOptions.title("title").snippet("snippet");
            markerOptions.draggable(true);
            markerOptions.setInfoWindowOffset(0, -8);
            bubbleMarker = TempControl.getAMap().addMarker(markerOptions);
            View.OnClickListener homeClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UTManager.getInstance().addClickLog("Page_realtime_home",
                            "Page_realtime_home_map_bubblesetting", "a2l0k.realtime-home.map.bubblesetting", true, null);
                    Utils.startHomeCompanyPage();
                }
            };
            View.OnClickListener routeClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean hasNaviInstalled = Utils.checkAmapInstalled();
                    if (info != null && info.getEndpoi() != null) {
                        String name = info.getEndpoi().getName();
                        double lat = info.getEndpoi().getLat();
                        double lon = info.getEndpoi().getLon();
                        // Types 0 and 1 log different click events; any other type logs nothing
                        // but still opens the route page.
                        if(info.getType() == 0){
                            UTManager.getInstance().addClickLog("Page_realtime_home",
                                    "Page_realtime_home_map_bubblehome", "a2l0k.realtime-home.map.bubblehome", true, null);
                        }else if(info.getType() == 1){
                            UTManager.getInstance().addClickLog("Page_realtime_home",
                                    "Page_realtime_home_map_bubblecompany", "a2l0k.realtime-home.map.bubblecompany", true, null);
                        }
                        Utils.startRequestBusRoutePage(hasNaviInstalled, name, lat, lon);
                    }
                }
            };
            // Also sets isShowWindowInfo to false, which blocks every later showCommutingBubble
            // call on this module.
            View.OnClickListener closeClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bubbleMarker.remove();
                    isShowWindowInfo = false;
                    bubbleMarker = null;
                }
            };
            windowinfoView = MarkerControl.getBubbleView(info, bubbleMarker, homeClickListener,
                    routeClickListener, closeClickListener);
            // Without a view there is nothing to re-show, so both triggers are detached; the
            // center-change slot is shared with the pixel-location listener, whose updates stop
            // too.
            if (windowinfoView == null) {
                TempControl.getMapManager().setMapCenterChangeListener(null);
                TempControl.getMapContainer().setMapCoveredListener(null);
            } else {
                TempControl.getMapManager().setMapCenterChangeListener(this);
                TempControl.getMapContainer().setMapCoveredListener(this);
                bubbleMarker.showInfoWindow();
                LogUtil.log("infowindow","doShowCommutingBubble");
            }
        }
    }

    /**
     * Main stations show their label from zoom 16 and their icon is never hidden here; other
     * stations show label and icon only from zoom 18. Example: at zoom 17 main labels are shown
     * and all non-main markers hidden. The bus label follows the same 16 threshold.
     */
    @Override
    public void onMapZoomChange(double zoom) {
        if (stationMarkerEntryList != null) {
            for (StationMarkerEntry stationMarkerEntry : stationMarkerEntryList) {
                Marker labelMarker = stationMarkerEntry.getLabelMarker();
                Marker imgMarker = stationMarkerEntry.getImgMarker();
                if (stationMarkerEntry.isMain()) {
                    setMarkerVisible(labelMarker, zoom, 16);
                } else {
                    setMarkerVisible(labelMarker, zoom, 18);
                    setMarkerVisible(imgMarker, zoom, 18);
                }
            }
        }

        if (realTimeBusLabel != null) {
            if (zoom >= 16) {
                if (!realTimeBusLabel.isVisible()) {
                    realTimeBusLabel.setVisible(true);
                }

            } else {
                if (realTimeBusLabel.isVisible()) {
                    realTimeBusLabel.setVisible(false);
                }
            }
        }
    }

    /**
     * Uses >=, so a zoom exactly equal to the threshold counts as visible; setVisible is called
     * only when the state actually changes.
     */
    private void setMarkerVisible(Marker marker, double zoom, int value) {
        if (zoom >= value) {
            if (!marker.isVisible()) {
                marker.setVisible(true);
            }

        } else {
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        }
    }

    private MarkerOptions getBottomCenteredMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        return getMarkerOption(bitmapDescriptor, latLng, 0.5f, 1f);
    }

    private MarkerOptions getLowerCenteredMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        return getMarkerOption(bitmapDescriptor, latLng, 0.5f, 0.8f);
    }

    private MarkerOptions getCenteredMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        return getMarkerOption(bitmapDescriptor, latLng, 0.5f, 0.5f);
    }

    private MarkerOptions getTopCenteredMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        return getMarkerOption(bitmapDescriptor, latLng, 0.5f, 0f);
    }

    private MarkerOptions getBottomLeftMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng) {
        return getMarkerOption(bitmapDescriptor, latLng, 0f, 1f);
    }

    /**
     * Anchors are fractions of the icon, u across and v down: (0.5, 1) puts the bottom center on
     * the point, (0.5, 0.8) a spot 80% of the way down, (0.5, 0.5) the center and (0.5, 0) the top
     * center.
     */
    private MarkerOptions getMarkerOption(BitmapDescriptor bitmapDescriptor, LatLng latLng, float anchorU, float anchorV) {
        return new MarkerOptions().icon(bitmapDescriptor).anchor(anchorU, anchorV).perspective(true).position(latLng);
    }

    /**
     * View built for the current bubble; null after clearMap or when getBubbleView returned
     * nothing.
     */
    private View windowinfoView = null;

    /**
     * Returns the bubble view while a bubble marker exists; whenever no view is returned,
     * Config.BubbleCoveredHeight is reset to 0.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (bubbleMarker != null) {
            if (windowinfoView == null) {
                Config.BubbleCoveredHeight = 0;
            }
            return windowinfoView;
        } else {
            Config.BubbleCoveredHeight = 0;
            return null;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The new height is ignored; only the bubble re-show is scheduled, 10 ms later on handler.
     */
    @Override
    public void coveredChange(int height) {

        if (bubbleMarker != null && handler != null) {
            handler.sendEmptyMessageDelayed(1, 10);
            LogUtil.log("infowindow", "coveredChange");
        }
    }

}
