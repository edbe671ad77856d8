/*
 * Exposes the its protocol requests to JS as the protocol_manager module. Nearly every req method
 * does the same four things. It builds a request with the user key for "lbs.amap.com.normal" and
 * tags it when a tag is given, so cancelRequestAllByTag can reach it. It then starts the request
 * and hands the result to the JS callback through a BaseCallback subclass that supplies only
 * onSuccess. reqRealtimeBusLineSearch also finds, on the device, the station nearest a given point
 * and returns it with the lines. reqExpandNearbyLine goes through BusinessModule instead of a
 * request object.
 */
package com.autonavi.minimap.ajx.module;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.ReqCallback;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.realtimebus.Busline;
import com.autonavi.its.protocol.restapi.ReqAroundSearch;
import com.autonavi.its.protocol.restapi.ReqDirectionBusExt;
import com.autonavi.its.protocol.restapi.ReqDirectionTransit;
import com.autonavi.its.protocol.restapi.ReqInputTips;
import com.autonavi.its.protocol.restapi.ReqKeywordSearch;
import com.autonavi.its.protocol.restapi.ReqPOIInfoLite;
import com.autonavi.its.protocol.restapi.ReqPlaceDetail;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusCheckCity;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusLineSearch;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusLineStation;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusRoadUpdate;
import com.autonavi.its.protocol.restapi.ReqRealtimeBusStationLines;
import com.autonavi.its.protocol.restapi.ReqRealtimeNearbyLines;
import com.autonavi.its.protocol.restapi.ReqReverseGeoCode;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求管理
 */
@AjxModule("protocol_manager")
public class ProtocolManager extends AbstractModule {
    /**
     * Every req* method returns an acknowledgement string at once. The result reaches JS later
     * through the callback, wrapped by Util.getProtocolJson as code 1 "success" with
     * Gson-serialised data, or as 0 "fail" or 2 "net error" with null data.
     */
    public ProtocolManager(IAjxContext context) {
        super(context);
    }

    @AjxMethod("reqInputTips")
    public String reqInputTips(String keyword, double longitude,
                               double latitude, String city, String citylimit,
                               String[] types, String tag,
                               final JsFunctionCallback callback) {
        // Every method in this module asks for its key under this same name.
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // citylimit has no parameter in the request; the empty POI type leaves "type" out.
        ReqInputTips reqInputTips = new ReqInputTips(req_key, keyword, longitude, latitude, city, "", types);
        // A null or empty tag leaves the request untagged, so it cannot be matched later by
        // cancelRequestAllByTag. Every request method below follows the same pattern.
        if(!TextUtils.isEmpty(tag)){
            reqInputTips.setTag(tag);
        }
        // The anonymous subclass supplies only onSuccess. Failures and network errors reach JS
        // through BaseCallback's own handlers.
        reqInputTips.doRequest(new BaseCallback(callback) {
            @Override
            public void onSuccess(BaseRequest req) {
                ReqInputTips req_tips = (ReqInputTips) req;
                // The tips are turned into a Gson string and parsed back by Util.getJSONObject, so
                // they sit as structured data, not as an escaped string, inside the envelope.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(req_tips.getTips())));
                callback.callback(json.toString());
            }
        });
        return "called  ReqInputTips.req()....";
    }

    @AjxMethod("reqRealtimeBusLineSearch")
    public String reqRealtimeBusLineSearch(String city, final double longitude,
                                           final double latitude, String tag,
                                           final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // Only the city is sent. longitude and latitude never leave the device; they are used only
        // to pick the nearest station below.
        ReqRealtimeBusLineSearch busline_search = new ReqRealtimeBusLineSearch(req_key, city);
        if(!TextUtils.isEmpty(tag)){
            busline_search.setTag(tag);
        }
        busline_search.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeBusLineSearch req_buslines = (ReqRealtimeBusLineSearch) req;
                List<Busline> buslines = req_buslines.getBuslines();
                // stations keyed by their distance to the given point
                Map stationMap = new HashMap();
                Busline.Station nearestStation = null;
                // The nearest-station search runs only when both coordinates are positive. A zero
                // or negative value skips it, and JS gets the plain line list.
                if (longitude > 0 && latitude > 0) {
                    for (int i = 0; i < buslines.size(); i++) {
                        for (int j = 0; j < buslines.get(i).getStations().size(); j++) {
                            Busline.Station station = buslines.get(i).getStations().get(j);
                            // Keys are distances, so stations at equal distances share a key and
                            // the later one wins. A station that appears on several lines gives
                            // the same distance each time and is kept once, as the copy from the
                            // last line visited.
                            stationMap.put(Util.distance(station.getCoordinate().getLongitude(), station.getCoordinate().getLatitude(), longitude, latitude), buslines.get(i).getStations().get(j));
                        }
                    }
                    if (stationMap.size() > 0) {
                        List keys = new ArrayList(stationMap.keySet());
                        // Sorting the distance keys ascending puts the smallest first. For
                        // example, stations at 320.5, 87.2 and 1500 sort as 87.2, 320.5, 1500, and
                        // the station at 87.2 is chosen.
                        Collections.sort(keys);
                        nearestStation = (Busline.Station) stationMap.get(keys.get(0));
                    }
                }

                // The plain list form is built before the choice below, but it is used only when
                // no nearest station was found.
                Object jsonObject = Util.getJSONObject(new Gson().toJson(req_buslines.getBuslines()));
                JSONObject json = null;
                // The data has two shapes. With a nearest station it is an object {"lines": [...],
                // "nearstStation": {...}}; without one it is just the serialised line list. JS
                // must handle both.
                if (nearestStation != null) {
                    LinesWithNearstStation lineStation = new LinesWithNearstStation();
                    lineStation.nearstStation = nearestStation;
                    lineStation.lines = req_buslines.getBuslines();
                    json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(lineStation)));
                } else {
                    json = Util.getProtocolJson(1, "success",
                            jsonObject);
                }

                callback.callback(json == null ? "" : json.toString());

            }
        });
        return "called reqRealtimeBusLineSearch()....";

    }

    @AjxMethod("reqRealtimeBusStationLines")
    public String reqRealtimeBusStationLines(String stationId, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        ReqRealtimeBusStationLines search_stationLines = new ReqRealtimeBusStationLines(req_key, stationId);
        if(!TextUtils.isEmpty(tag)){
            search_stationLines.setTag(tag);
        }
        search_stationLines.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeBusStationLines reqStationLines = (ReqRealtimeBusStationLines) req;
                // The data is the list of lines serving the given station id.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqStationLines.getLines())));
                callback.callback(json.toString());
            }
        });
        return "called reqRealtimeBusStationLines()....";

    }

    @AjxMethod("reqRealtimeBusLineStation")
    public String reqRealtimeBusLineStation(String city, String linename,
                                            String stationname, double startX, double startY, int range,
                                            boolean containNotStarted, boolean containBusLinePosition,
                                            boolean containRingLoop, String tag,
                                            final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // The constructor takes linename, stationname and then city, so this order differs from
        // the JS argument order, where city comes first.
        ReqRealtimeBusLineStation lineStation = new ReqRealtimeBusLineStation(req_key, linename, stationname, city, startX, startY, range, containNotStarted, containBusLinePosition, containRingLoop);
        if(!TextUtils.isEmpty(tag)){
            lineStation.setTag(tag);
        }
        lineStation.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeBusLineStation reqLineStations = (ReqRealtimeBusLineStation) req;
                // The result is the bus list from getBuses, not the line or station data.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqLineStations.getBuses())));
                callback.callback(json.toString());
            }
        });
        return "called reqRealtimeBusLineSearch()....";

    }

    @AjxMethod("reqRealtimeNearbyLines")
    public String reqRealtimeNearbyLines(double startX, double startY, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // startX and startY are passed on as the request's x and y, in that order.
        ReqRealtimeNearbyLines nearbyLines = new ReqRealtimeNearbyLines(req_key, startX, startY);

        if(!TextUtils.isEmpty(tag)){
            nearbyLines.setTag(tag);
        }
        nearbyLines.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeNearbyLines reqNearbyLines = (ReqRealtimeNearbyLines) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqNearbyLines.getNearbyLines())));
                callback.callback(json.toString());
            }
        });
        return "called reqRealtimeNearbyLines()....";

    }

    @AjxMethod("reqReverseGeoCode")
    public String reqReverseGeoCode(double startX, double startY, int extMode, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // extMode goes through unchanged. What it changes in the reply depends on
        // ReqReverseGeoCode.
        ReqReverseGeoCode reverseGeoCode = new ReqReverseGeoCode(req_key, startX, startY, extMode);

        if(!TextUtils.isEmpty(tag)){
            reverseGeoCode.setTag(tag);
        }
        reverseGeoCode.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqReverseGeoCode reqReverseGeo = (ReqReverseGeoCode) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqReverseGeo.getReverseGeo())));
                callback.callback(json.toString());
            }
        });
        return "called reqReverseGeoCode()....";

    }

    @AjxMethod("reqKeywordSearch")
    public String reqKeywordSearch(String keyword, String cityname, String types, boolean citylimit,
                                   int pageNum, int pageSize, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // Here types comes before cityname, the reverse of this method's own parameter order. Keep
        // the two in step when editing.
        ReqKeywordSearch keywordSearch = new ReqKeywordSearch(req_key, keyword, types, cityname, citylimit, pageNum, pageSize);

        if(!TextUtils.isEmpty(tag)){
            keywordSearch.setTag(tag);
        }
        keywordSearch.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqKeywordSearch reqKeywordSearch = (ReqKeywordSearch) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqKeywordSearch.getPoiList())));
                callback.callback(json.toString());
            }
        });
        return "called reqKeywordSearch()....";

    }

    @AjxMethod("reqPlaceDetail")
    public String reqPlaceDetail(String id, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        ReqPlaceDetail placeDetail = new ReqPlaceDetail(req_key, id);

        if(!TextUtils.isEmpty(tag)){
            placeDetail.setTag(tag);
        }
        placeDetail.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqPlaceDetail reqPlaceDetail = (ReqPlaceDetail) req;
                // Unlike the search methods, the data is the single POI from getPOI, not a list.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqPlaceDetail.getPOI())));
                callback.callback(json.toString());
            }
        });
        return "called reqPlaceDetail()....";

    }


    /**
     * @param origin          起点
     * @param destination     终点
     * @param originCity      起点城市
     * @param destinationCity 终点城市
     * @param nightFlag       是否夜班车
     * @param strategy        搜索策略
     * @param multiExport     重复方案
     * @param date            起乘日期
     * @param time            起乘时间
     * @param tag             请求标签
     * @param callback        回调方法
     **/
    @AjxMethod("rReqDirectionTransit")
    public String reqDirectionTransit(String origin, String destination, String originCity, String destinationCity, boolean nightFlag, int strategy, boolean multiExport,
                                      String date, String time, String tag, final JsFunctionCallback callback) {
        // JS reaches this method under the name "rReqDirectionTransit" given in its annotation,
        // not under the Java method name.
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        ReqDirectionTransit directionTransit = new ReqDirectionTransit(req_key, origin, destination, originCity, destinationCity, nightFlag, strategy, multiExport, date, time);

        if(!TextUtils.isEmpty(tag)){
            directionTransit.setTag(tag);
        }
        directionTransit.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqDirectionTransit reqTransit = (ReqDirectionTransit) req;
                // The data is the route object from getRoute.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqTransit.getRoute())));
                callback.callback(json.toString());
            }
        });
        return "called reqDirectionTransit()....";

    }

    /**
     * <p/>
     * 根据中心点坐标来搜索周边的POI
     *
     * @param latitude    中心点坐标纬度
     * @param longitude   中心点坐标经度
     * @param keyword     查询关键字
     * @param types       POI类型
     * @param pageIndex   页码
     * @param pageSize    每页记录数据
     * @param ext_mode    扩展模式
     * @param cityname    城市名
     * @param eablecityex 是否带建议字段
     * @param tag         请求标签
     * @param callback    回调方法
     **/
    @AjxMethod("reqAroundSearch")
    public String reqAroundSearch(double latitude, double longitude, String keyword, String types,
                                  int pageIndex, int pageSize, int ext_mode, String cityname, boolean eablecityex, String tag, final JsFunctionCallback callback, String... adcodes) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // Latitude comes before longitude here, unlike the x/y methods. ext_mode and adcodes have
        // no parameter in the request; radius 0 and no sort rule leave the server's defaults.
        ReqAroundSearch aroundSearch = new ReqAroundSearch(req_key, longitude, latitude, types, cityname, 0, pageIndex, pageSize, null, eablecityex, keyword);

        if(!TextUtils.isEmpty(tag)){
            aroundSearch.setTag(tag);
        }
        aroundSearch.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqAroundSearch reqAroundSearch = (ReqAroundSearch) req;
                // The data is the POI list from getPoiList, the same getter name that
                // reqKeywordSearch reads.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqAroundSearch.getPoiList())));
                callback.callback(json.toString());
            }
        });
        return "called reqAroundSearch()....";

    }

    /**
     * 扩大搜索请求
     * ajx 请求扩大搜索，扩大搜索范围
     *
     * @param x         坐标x
     * @param y         坐标y
     * @param action    动作类型
     * @param lineId    线路id
     * @param range     搜索范围
     * @param callback  回调
     */
    @AjxMethod("reqExpandNearbyLine")
    public String reqExpandNearbyLine(double x, double y, int action, String lineId, String range,
                                      final JsFunctionCallback callback) {
        // This call takes no tag, so cancelRequestAllByTag cannot reach it.
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // A new BusinessModule is built on every call.
        BusinessModule businessModule = new BusinessModule();
        // lineId is passed before action, the reverse of this method's parameter order. range
        // stays a String all the way through.
        businessModule.getExpandNearbyLine(req_key, x, y, lineId, action, range, new BusinessModule.UpdateData() {
            @Override
            public void onSuccess(Object obj) {
                // UpdateData is not a ReqCallback, so its three outcomes are mapped here to the
                // same codes 1, 0 and 2 that BaseCallback uses.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(obj)));
                callback.callback(json.toString());

            }

            @Override
            public void onFail(Object obj) {
                JSONObject json = Util.getProtocolJson(0, "fail", null);
                callback.callback(json.toString());
            }

            @Override
            public void onNetError(Object obj) {
                JSONObject json = Util.getProtocolJson(2, "net error", null);
                callback.callback(json.toString());
            }
        });

        return "called reqExpandNearbyLine()....";
    }

    /**
     * 获取指定范围的兴趣点
     *
     * @param startX    中心点坐标x
     * @param startY    中心点坐标y
     * @param category  搜索类别
     * @param pageIndex 页码
     * @param pageSize  每页个数
     * @param searchR   搜索范围
     * @param criterion 排序规则
     * @param cityName  城市名称
     * @param tag       请求标签
     * @param callback  回调
     */
    @AjxMethod("reqPOIInfoLite")
    public String reqPOIInfoLite(double startX, double startY, String category, int pageIndex, int pageSize, int searchR, int criterion,
                                 String cityName,
                                 String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // searchR is passed before pageIndex and pageSize, and criterion follows them. This
        // differs from the parameter order above.
        ReqPOIInfoLite poiInfoLite = new ReqPOIInfoLite(req_key, startX, startY, category, searchR, pageIndex, pageSize, criterion, cityName);
        if(!TextUtils.isEmpty(tag)){
            poiInfoLite.setTag(tag);
        }
        poiInfoLite.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqPOIInfoLite reqPOI = (ReqPOIInfoLite) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqPOI.getPOIList())));
                callback.callback(json.toString());
            }
        });
        return "called reqPOIInfoLite()....";

    }

    /**
     * 公交扩展信息接口
     *
     * @param sx        起点坐标x
     * @param sy        起点坐标y
     * @param dx        终点坐标x
     * @param dy        终点坐标y
     * @param strategy  搜索策略
     * @param night     夜班车
     * @param tag       请求标签
     * @param callback  回调方法
     **/
    @AjxMethod("reqDirectionBusExt")
    public String reqDirectionBusExt(double sx, double sy, double dx, double dy, int strategy, int night,
                                     String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // night has no parameter in the request; req_num 0 is left out, so the server's default applies.
        ReqDirectionBusExt busExt = new ReqDirectionBusExt(req_key, sx, sy, dx, dy, 0, strategy);
        // The request is set to GET before the tag is applied, and set again just before it
        // starts.
        busExt.setMethod("GET");
        if(!TextUtils.isEmpty(tag)){
            busExt.setTag(tag);
        }
        busExt.setMethod("GET");
        busExt.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqDirectionBusExt reqBusExt = (ReqDirectionBusExt) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqBusExt.getBusExt())));
                callback.callback(json.toString());
            }
        });
        return "called reqDirectionBusExt()....";

    }

    /**
     * 路段更新接口
     *
     * @param segments 路段id
     * @param tag      请求标签
     * @param callback 回调方法
     **/
    @AjxMethod("reqRealtimeBusRoadUpdate")
    public String reqRealtimeBusRoadUpdate(String[] segments, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        // The segment id array is passed as given. Only the segment list from the reply is
        // returned.
        ReqRealtimeBusRoadUpdate busRoadUpdate = new ReqRealtimeBusRoadUpdate(req_key, segments);
        if(!TextUtils.isEmpty(tag)){
            busRoadUpdate.setTag(tag);
        }
        busRoadUpdate.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeBusRoadUpdate reqBusRoadUpdate = (ReqRealtimeBusRoadUpdate) req;
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqBusRoadUpdate.getSegmentList())));
                callback.callback(json.toString());
            }
        });
        return "called reqRealtimeBusRoadUpdate()....";

    }

    /**
     * 判断该城市是否支持实时公交
     *
     * @param city     城市名称
     * @param tag      请求标签
     * @param callback 回调方法
     **/
    @AjxMethod("reqRealtimeBusCheckCities")
    public String reqRealtimeBusCheckCities(String city, String tag, final JsFunctionCallback callback) {
        String req_key = RequestManager.getUserKey("lbs.amap.com.normal");
        ReqRealtimeBusCheckCity checkCity = new ReqRealtimeBusCheckCity(req_key, city);
        if(!TextUtils.isEmpty(tag)){
            checkCity.setTag(tag);
        }
        checkCity.doRequest(new BaseCallback(callback) {

            @Override
            public void onSuccess(BaseRequest req) {
                ReqRealtimeBusCheckCity reqCheckCity = (ReqRealtimeBusCheckCity) req;
                // The data is whatever getSupportCheckedCities returns, serialised by Gson.
                JSONObject json = Util.getProtocolJson(1, "success", Util.getJSONObject(new Gson().toJson(reqCheckCity.getSupportCheckedCities())));
                callback.callback(json.toString());
            }
        });
        return "called reqRealtimeBusRoadUpdate()....";

    }


    @AjxMethod("cancelRequestAllByTag")
    public void cancelRequestAllByTag(String tag) {
        // Only requests created with this exact non-empty tag match. Untagged requests and
        // reqExpandNearbyLine calls are never reached.
        RequestManager.cancelRequest(tag);
    }

    /**
     * Serialised only by reqRealtimeBusLineSearch. The SerializedName values fix the JSON keys,
     * spelling included, so renaming the fields does not change the output.
     */
    public class LinesWithNearstStation {
        @SerializedName("lines")
        private Object lines;
        @SerializedName("nearstStation")
        private Busline.Station nearstStation;

    }

    /**
     * Holds the JS callback for a single request. It is abstract because onSuccess, the only
     * outcome that needs the request's result type, is left to each anonymous subclass.
     */
    public static abstract class BaseCallback implements ReqCallback {
        private JsFunctionCallback callback;

        public BaseCallback(JsFunctionCallback callback) {
            this.callback = callback;
        }

        /**
         * Nothing is sent to JS when a request starts. JS hears only the success, fail or
         * net-error message.
         */
        @Override
        public void onStart(BaseRequest req) {

        }

        @Override
        public void onFail(BaseRequest req) {
            // The data is null on failure, so JS can tell a failure from a network error only by
            // the code, 0 or 2.
            JSONObject json = Util.getProtocolJson(0, "fail", null);
            callback.callback(json.toString());
        }

        @Override
        public void onNetError(BaseRequest req) {
            JSONObject json = Util.getProtocolJson(2, "net error", null);
            callback.callback(json.toString());
        }
    }


}
