/*
 * Stand-in for the REST web service the request classes (com.autonavi.its.protocol.restapi) call:
 * a small local HTTP server (JDK com.sun.net.httpserver) that answers each endpoint in the JSON
 * shape its parser reads, computed from the request's parameters over the data file beside it
 * (data.json: cities, stations, lines, POIs, events, restriction rules, one commute). Bus
 * positions follow each line's timetable (first/last departure, interval, speed); a transit plan
 * is one line that serves both ends. Point the app at it with
 * -Drealtimebus.rest.host=http://127.0.0.1:PORT (RESTUrlConfig.HOST_PROPERTY).
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything it serves is read from the data file once, in the constructor, and never changes
 * while it runs. Bus positions and departures also depend on the system clock. The live public
 * service, by contrast, answers from its own current data.
 */
public class LocalWebService {
    /** Where the data file lies, relative to the project root. */
    public static final String DATA_FILE = "stubs/webservice/data.json";
    private static final double WALK_SPEED = 1.2;
    private static final double MAX_WALK = 3000;
    private static final String STATION_TYPE = "交通设施服务;公交车站;公交车站";
    private static final String STATION_TYPECODE = "150700";

    private final JsonObject mData;
    private final Map<String, JsonObject> mStations = new LinkedHashMap<>();
    private final List<JsonObject> mLines = new ArrayList<>();
    private final List<JsonObject> mPois = new ArrayList<>();
    private HttpServer mServer;

    public LocalWebService(String dataFile) throws IOException {
        mData = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : mData.getAsJsonArray("stations")) {
            mStations.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : mData.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray stations = line.getAsJsonArray("stations");
            mLines.add(withDirection(line, str(line, "id"), str(line, "reverse_id"), stations, line.getAsJsonArray("road")));
            if (line.has("reverse_id")) {
                JsonArray reversed = new JsonArray();
                JsonArray road = new JsonArray();
                for (int i = stations.size() - 1; i >= 0; i--) {
                    reversed.add(stations.get(i));
                }
                for (int i = line.getAsJsonArray("road").size() - 1; i >= 0; i--) {
                    road.add(line.getAsJsonArray("road").get(i));
                }
                mLines.add(withDirection(line, str(line, "reverse_id"), str(line, "id"), reversed, road));
            }
        }
        for (JsonElement e : mData.getAsJsonArray("pois")) {
            mPois.add(e.getAsJsonObject());
        }
        // Each station is also served as a place. Its type is fixed, and its address is the key
        // names of the lines that stop there, joined by ";". These place records are built from
        // the line data, not from real place data.
        for (JsonObject station : mStations.values()) {
            JsonObject poi = station.deepCopy();
            poi.addProperty("type", STATION_TYPE);
            poi.addProperty("typecode", STATION_TYPECODE);
            List<String> names = new ArrayList<>();
            for (JsonObject line : linesAt(str(station, "id"))) {
                if (!names.contains(str(line, "key_name"))) {
                    names.add(str(line, "key_name"));
                }
            }
            poi.addProperty("address", String.join(";", names));
            mPois.add(poi);
        }
    }

    /** java webservice.LocalWebService [port [data file]]: serves on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        LocalWebService service = new LocalWebService(args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("web service stand-in on http://127.0.0.1:" + service.start(port));
    }

    /** Starts serving on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        params.putAll(parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        boolean codeFamily = path.contains("/ws/");
        JsonObject reply = new JsonObject();
        // Any non-empty key is accepted. Only a missing or empty key gets INVALID_USER_KEY,
        // whereas the public service checks the key itself.
        if (params.getOrDefault("key", "").isEmpty()) {
            envelope(reply, codeFamily, false, "INVALID_USER_KEY");
        } else {
            try {
                JsonObject body = answer(path, params);
                if (body == null) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                    exchange.close();
                    return;
                }
                envelope(reply, codeFamily, true, codeFamily ? "Successful." : "OK");
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
            } catch (IllegalArgumentException e) {
                // a request that lacks what its answer needs gets the failure status and info
                envelope(reply, codeFamily, false, e.getMessage());
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void envelope(JsonObject reply, boolean codeFamily, boolean ok, String message) {
        if (codeFamily) {
            reply.addProperty("code", ok ? 1 : 0);
            reply.addProperty("message", message);
        } else {
            reply.addProperty("status", ok ? "1" : "0");
            reply.addProperty("info", message);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        if (path.endsWith("/v3/assistant/inputtips")) return inputTips(p);
        if (path.endsWith("/v3/place/text")) return placeSearch(p, null);
        if (path.endsWith("/v3/place/around")) return placeSearch(p, point(p.get("location")));
        if (path.endsWith("/v3/place/detail")) return placeDetail(p);
        if (path.endsWith("/v3/geocode/regeo")) return reverseGeo(p);
        if (path.endsWith("/v3/direction/transit/integrated")) return transit(p);
        if (path.endsWith("/ws/mapapi/poi/infolite")) return infoLite(p);
        if (path.endsWith("/ws/transfer/auth/navigation/bus-ext")) return busExt(p);
        if (path.endsWith("/ws/realtimebus/checkcity")) return checkCity(p);
        if (path.endsWith("/ws/mapapi/poi/newbus")) return busline(p);
        if (path.endsWith("/ws/mapapi/realtimebus/search/lines")) return stationLines(p);
        if (path.endsWith("/ws/mapapi/realtimebus/linestation/")) return lineStation(p);
        if (path.endsWith("/ws/mapapi/realtimebus/search/nearby_lines")) return nearbyLines(p);
        if (path.endsWith("/v3/ws/roadupdate")) return roadUpdate(p);
        if (path.endsWith("/v3/lbp/locscene")) return locScene(p);
        if (path.endsWith("/v3/lbp/recommend")) return recommend(p);
        if (path.endsWith("/v4/restriction")) return restriction(p);
        return null;
    }

    // ---- search ----

    private JsonObject inputTips(Map<String, String> p) {
        String dataType = p.getOrDefault("datatype", "all");
        double[] at = point(p.get("location"));
        List<JsonObject> tips = new ArrayList<>();
        for (JsonObject poi : filterPois(p.get("keywords"), p.get("type"), p.get("city"))) {
            boolean station = STATION_TYPECODE.equals(str(poi, "typecode"));
            if (dataType.contains("all") || dataType.contains(station ? "bus" : "poi")) {
                tips.add(poiJson(poi, at));
            }
        }
        if (at != null) {
            sortByDistance(tips);
        }
        for (JsonObject line : mLines) {
            if ((dataType.contains("all") || dataType.contains("busline")) && contains(str(line, "name"), p.get("keywords"))) {
                JsonObject tip = new JsonObject();
                tip.addProperty("id", str(line, "id"));
                tip.addProperty("name", str(line, "name"));
                tip.addProperty("district", "");
                tip.addProperty("adcode", str(city(str(mStations.get(str(line, "front_id")), "adcode")), "adcode"));
                tip.addProperty("location", "[]");
                tips.add(tip);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(tips.size()));
        out.add("tips", array(tips));
        return out;
    }

    private JsonObject placeSearch(Map<String, String> p, double[] center) {
        List<JsonObject> found = new ArrayList<>();
        // Keywords are split on "|". A poi matches when any keyword appears, ignoring case, in its
        // name, type and address run together. This is a plain substring test with no relevance
        // ranking. With a center the results are sorted by distance, except when sortrule is
        // weight, which keeps data file order.
        String[] keywords = p.getOrDefault("keywords", "").split("\\|");
        double radius = Math.min(num(p.get("radius"), 3000), 50000);
        for (JsonObject poi : filterPois(null, p.get("types"), p.get("city"))) {
            boolean match = false;
            for (String keyword : keywords) {
                match |= contains(str(poi, "name") + str(poi, "type") + str(poi, "address"), keyword);
            }
            JsonObject json = poiJson(poi, center);
            if (match && (center == null || json.get("distance").getAsDouble() <= radius)) {
                found.add(json);
            }
        }
        if (center != null && !"weight".equals(p.get("sortrule"))) {
            sortByDistance(found);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(found.size()));
        // The keyword and city suggestions stay empty even when nothing matches, where the public
        // service may suggest other keywords or cities.
        JsonObject suggestion = new JsonObject();
        suggestion.add("keywords", new JsonArray());
        suggestion.add("cities", new JsonArray());
        out.add("suggestion", suggestion);
        out.add("pois", array(page(found, (int) num(p.get("page"), 1), (int) num(p.get("offset"), 20))));
        return out;
    }

    private JsonObject placeDetail(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject poi : mPois) {
            if (str(poi, "id").equals(p.get("id"))) {
                found.add(poiJson(poi, null));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(found.size()));
        out.add("pois", array(found));
        return out;
    }

    private JsonObject infoLite(Map<String, String> p) {
        double[] center = {num(p.get("longitude"), 0), num(p.get("latitude"), 0)};
        double range = num(p.get("range"), 0) > 0 ? num(p.get("range"), 0) : 3000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject poi : filterPois(p.get("keywords"), p.get("category"), null)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", str(poi, "id"));
            json.addProperty("name", str(poi, "name"));
            json.addProperty("distance", Math.round(distance(center, point(str(poi, "location")))));
            if (json.get("distance").getAsDouble() > range) {
                continue;
            }
            if (STATION_TYPECODE.equals(str(poi, "typecode"))) {
                json.add("stations", stationInfo(poi));
            }
            found.add(json);
        }
        if ("0".equals(p.getOrDefault("sort_rule", "0"))) {
            sortByDistance(found);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("poi_list", array(page(found, (int) num(p.get("pagenum"), 1), (int) num(p.get("pagesize"), 10))));
        return out;
    }

    /** The lines of one bus station in the "|" (sub-station) and ";" (line) lists infolite gives. */
    private JsonObject stationInfo(JsonObject station) {
        String id = str(station, "id");
        List<String> ids = new ArrayList<>(), names = new ArrayList<>(), keys = new ArrayList<>(), ones = new ArrayList<>(),
                stationIds = new ArrayList<>(), realtime = new ArrayList<>(), types = new ArrayList<>();
        for (JsonObject line : linesAt(id)) {
            ids.add(str(line, "id"));
            names.add(str(line, "name"));
            keys.add(str(line, "key_name"));
            ones.add("1");
            stationIds.add(id);
            realtime.add(String.valueOf(line.get("is_realtime").getAsInt()));
            types.add(String.valueOf(line.get("type").getAsInt()));
        }
        double[] xy = point(str(station, "location"));
        JsonObject info = new JsonObject();
        info.addProperty("businfo_lineids", String.join(";", ids));
        info.addProperty("businfo_ids", id);
        info.addProperty("businfo_station_status", String.join(";", ones));
        info.addProperty("businfo_line_names", String.join(";", names));
        info.addProperty("businfo_stationids", String.join(";", stationIds));
        info.addProperty("businfo_line_types", String.join(";", types));
        info.addProperty("businfo_realbus", String.join(";", realtime));
        info.addProperty("businfo_line_keys", String.join(";", keys));
        info.addProperty("xs", String.valueOf(xy[0]));
        info.addProperty("ys", String.valueOf(xy[1]));
        return info;
    }

    private JsonObject reverseGeo(Map<String, String> p) {
        double[] at = point(p.get("location"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject poi : mPois) {
            near.add(poiJson(poi, at));
        }
        sortByDistance(near);
        JsonObject nearest = null;
        for (int i = near.size() - 1; i >= 0; i--) {
            // the address comes from the nearest place that is not a bus station
            nearest = STATION_TYPECODE.equals(str(near.get(i), "typecode")) ? nearest : near.get(i);
        }
        JsonObject city = city(str(nearest, "adcode"));
        boolean municipality = str(city, "name").equals(str(city, "province"));
        JsonObject component = new JsonObject();
        component.addProperty("country", "中国");
        component.addProperty("province", str(city, "province"));
        component.addProperty("city", municipality ? "[]" : str(city, "name"));
        component.addProperty("citycode", str(city, "citycode"));
        component.addProperty("district", str(nearest, "adname"));
        component.addProperty("adcode", str(nearest, "adcode"));
        // Township, neighborhood, building, roads, road intersections and areas of interest are
        // always empty. The street is the nearest non-station place's own address and distance,
        // not the result of a real address lookup.
        component.addProperty("township", "[]");
        component.addProperty("seaArea", "[]");
        JsonObject none = new JsonObject();
        none.addProperty("name", "[]");
        none.addProperty("type", "[]");
        component.add("neighborhood", none);
        component.add("building", none);
        JsonObject street = new JsonObject();
        street.addProperty("street", str(nearest, "address"));
        street.addProperty("number", "[]");
        street.addProperty("location", str(nearest, "location"));
        street.addProperty("direction", "[]");
        street.addProperty("distance", str(nearest, "distance"));
        component.add("streetNumber", street);
        component.add("businessAreas", new JsonArray());
        JsonObject regeo = new JsonObject();
        regeo.addProperty("formatted_address", str(city, "province") + (municipality ? "" : str(city, "name"))
                + str(nearest, "adname") + str(nearest, "address"));
        regeo.add("addressComponent", component);
        List<JsonObject> pois = new ArrayList<>();
        for (JsonObject poi : near) {
            // Nearby places, bus stations included, are listed only with extensions=all and only
            // within 1000 m. Every place in the data file is a candidate.
            if ("all".equals(p.get("extensions")) && poi.get("distance").getAsDouble() <= 1000) {
                pois.add(poi);
            }
        }
        regeo.add("pois", array(pois));
        regeo.add("roads", new JsonArray());
        regeo.add("roadinters", new JsonArray());
        regeo.add("aois", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("regeocode", regeo);
        return out;
    }

    // ---- realtime bus ----

    private JsonObject checkCity(Map<String, String> p) {
        JsonArray cities = new JsonArray();
        for (String adcode : p.getOrDefault("adcode", "").split("\\|")) {
            JsonObject city = city(adcode);
            JsonObject json = new JsonObject();
            json.addProperty("adcode", adcode);
            // Support is the city's realtime flag from the data file. An adcode that matches no
            // listed city reports 0.
            json.addProperty("support", city != null && city.get("realtime").getAsBoolean() ? 1 : 0);
            cities.add(json);
        }
        JsonObject out = new JsonObject();
        out.add("city", cities);
        return out;
    }

    private JsonObject busline(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : mLines) {
            if (str(line, "id").equals(p.get("id"))) {
                found.add(buslineJson(line));
            }
        }
        JsonObject out = new JsonObject();
        out.add("busline_list", array(found));
        return out;
    }

    private JsonObject buslineJson(JsonObject line) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "direc", "key_name", "name", "front_name", "terminal_name", "color",
                "start_time", "end_time", "company"}) {
            json.addProperty(key, str(line, key));
        }
        JsonObject first = mStations.get(str(line, "front_id"));
        json.addProperty("areacode", str(city(str(first, "adcode")), "adcode"));
        for (String key : new String[]{"type", "interval", "is_realtime"}) {
            json.add(key, line.get(key));
        }
        json.addProperty("status", 1);
        json.add("basic_price", line.get("price"));
        json.add("total_price", line.get("price"));
        double[] cum = cumulative(line);
        json.addProperty("length", Math.round(cum[cum.length - 1] / 1000));
        List<String> xs = new ArrayList<>(), ys = new ArrayList<>();
        JsonArray stations = new JsonArray();
        JsonArray ids = line.getAsJsonArray("stations");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject station = mStations.get(ids.get(i).getAsString());
            double[] xy = point(str(station, "location"));
            xs.add(String.valueOf(xy[0]));
            ys.add(String.valueOf(xy[1]));
            JsonObject stationJson = new JsonObject();
            stationJson.addProperty("code", str(station, "adcode"));
            stationJson.addProperty("name", str(station, "name"));
            stationJson.addProperty("station_num", i + 1);
            stationJson.addProperty("station_id", str(station, "id"));
            stationJson.addProperty("xy_coords", xy[0] + ";" + xy[1]);
            stationJson.add("subways", new JsonArray());
            stationJson.addProperty("poiid1", str(station, "id"));
            stationJson.addProperty("poiid2", "");
            stations.add(stationJson);
        }
        json.addProperty("xs", String.join(",", xs));
        json.addProperty("ys", String.join(",", ys));
        json.add("stations", stations);
        return json;
    }

    private JsonObject stationLines(Map<String, String> p) {
        String stationId = p.getOrDefault("station_id", "");
        JsonArray lines = new JsonArray();
        for (JsonObject line : linesAt(stationId)) {
            JsonObject json = lineHeader(line, stationId);
            json.add("buses", array(trips(line, stationOf(line, stationId), 3, false, false)));
            lines.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("lines", lines);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private JsonObject nearbyLines(Map<String, String> p) {
        double[] at = {num(p.get("lon"), 0), num(p.get("lat"), 0)};
        JsonObject nearest = null;
        for (JsonObject station : mStations.values()) {
            double d = distance(at, point(str(station, "location")));
            if (d <= 1000 && (nearest == null || d < distance(at, point(str(nearest, "location"))))) {
                nearest = station;
            }
        }
        JsonObject data = new JsonObject();
        JsonArray lines = new JsonArray();
        List<String> lineIds = new ArrayList<>();
        if (nearest != null) {
            double[] xy = point(str(nearest, "location"));
            data.addProperty("x", xy[0]);
            data.addProperty("y", xy[1]);
            data.addProperty("station_name", str(nearest, "name"));
            data.addProperty("station_ids", str(nearest, "id"));
            for (JsonObject line : linesAt(str(nearest, "id"))) {
                JsonObject json = lineHeader(line, str(nearest, "id"));
                json.add("buses", array(trips(line, stationOf(line, str(nearest, "id")), 2, false, false)));
                lines.add(json);
                lineIds.add(str(line, "id"));
            }
        }
        data.addProperty("line_ids", String.join(",", lineIds));
        data.add("lines", lines);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private JsonObject lineHeader(JsonObject line, String stationId) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "1");
        json.addProperty("index", stationOf(line, stationId) + 1);
        for (String key : new String[]{"front_name", "name", "key_name", "start_time", "end_time", "terminal_name"}) {
            json.addProperty(key, str(line, key));
        }
        json.add("interval", line.get("interval"));
        json.add("type", line.get("type"));
        json.addProperty("stationid", stationId);
        json.addProperty("lineid", str(line, "id"));
        json.add("is_realtime", line.get("is_realtime"));
        return json;
    }

    private JsonObject lineStation(Map<String, String> p) {
        String[] lines = p.getOrDefault("lines", "").split(",");
        String[] stations = p.getOrDefault("stations", "").split(",");
        int count = (int) num(p.get("count"), 2);
        JsonArray buses = new JsonArray();
        for (int i = 0; i < lines.length && i < stations.length; i++) {
            JsonObject line = line(lines[i]);
            int index = line == null ? -1 : stationOf(line, stations[i]);
            if (index < 0) {
                continue;
            }
            List<JsonObject> trips = trips(line, index, count, "true".equals(p.get("need_not_depart")),
                    "1".equals(p.get("need_bus_track")));
            JsonObject bus = new JsonObject();
            bus.addProperty("status", trips.isEmpty() ? 0 : 1);
            bus.addProperty("line", lines[i]);
            bus.addProperty("station", stations[i]);
            bus.addProperty("sub_status", "");
            bus.addProperty("miss_time", -1);
            bus.addProperty("schedule", nextDeparture(line));
            bus.addProperty("sub_text", "");
            bus.add("trip", array(trips));
            buses.add(bus);
        }
        JsonObject out = new JsonObject();
        out.add("buses", buses);
        return out;
    }

    /**
     * The buses of the line's timetable on their way to station `index` (nearest first): one leaves
     * the first station every `interval` minutes between start_time and end_time and runs at
     * `speed` km/h. With notDeparted, buses still waiting at the first station count too.
     */
    private List<JsonObject> trips(JsonObject line, int index, int count, boolean notDeparted, boolean track) {
        double[] cum = cumulative(line);
        double speed = line.get("speed").getAsDouble() / 3.6;
        // Uses the machine's local clock and time zone. Buses move at constant speed in straight
        // lines between stations, so speed and speed_avg are always the same figure rather than
        // measured values.
        int now = LocalTime.now().toSecondOfDay();
        List<JsonObject> trips = new ArrayList<>();
        for (int dep = minutes(str(line, "start_time")) * 60; dep <= minutes(str(line, "end_time")) * 60;
             dep += line.get("interval").getAsInt() * 60) {
            // Example: at 36 km/h the speed is 10 m/s. A bus that left 300 s ago has run 3000 m,
            // so for a station 4500 m along the line its arrival is (4500 - 3000) / 10 = 150 s.
            double run = (now - dep) * speed;
            if (run > cum[index] || (run < 0 && !notDeparted)) {
                continue;
            }
            double at = Math.max(run, 0);
            int passed = 0;
            while (passed + 1 < cum.length && cum[passed + 1] <= at) {
                passed++;
            }
            double[] xy = along(line, cum, at);
            JsonObject trip = new JsonObject();
            trip.addProperty("arrival", Math.round((cum[index] - run) / speed));
            trip.addProperty("station_left", index - passed);
            trip.addProperty("x", xy[0]);
            trip.addProperty("y", xy[1]);
            trip.addProperty("speed", Math.round(speed * 3.6));
            trip.addProperty("speed_avg", Math.round(speed * 3.6));
            trip.addProperty("dis", Math.round(cum[index] - at));
            if (track) {
                List<String> xs = new ArrayList<>(Collections.singletonList(String.valueOf(xy[0])));
                List<String> ys = new ArrayList<>(Collections.singletonList(String.valueOf(xy[1])));
                for (int k = passed + 1; k <= index; k++) {
                    double[] stop = point(str(mStations.get(line.getAsJsonArray("stations").get(k).getAsString()), "location"));
                    xs.add(String.valueOf(stop[0]));
                    ys.add(String.valueOf(stop[1]));
                }
                JsonObject trackJson = new JsonObject();
                trackJson.addProperty("xs", String.join(",", xs));
                trackJson.addProperty("ys", String.join(",", ys));
                trip.add("track", trackJson);
            }
            trips.add(trip);
        }
        trips.sort(Comparator.comparingDouble(t -> t.get("arrival").getAsDouble()));
        return trips.subList(0, Math.min(count, trips.size()));
    }

    private String nextDeparture(JsonObject line) {
        int now = LocalTime.now().toSecondOfDay() / 60;
        for (int dep = minutes(str(line, "start_time")); dep <= minutes(str(line, "end_time")); dep += line.get("interval").getAsInt()) {
            if (dep >= now) {
                return String.format(Locale.US, "%02d:%02d", dep / 60, dep % 60);
            }
        }
        return "";
    }

    /** Segments "lineId,x1,y1,x2,y2": the stations nearest both points and the road state between. */
    private JsonObject roadUpdate(Map<String, String> p) {
        JsonArray segments = new JsonArray();
        for (String seg : p.getOrDefault("LineSeg", "").split(";")) {
            String[] parts = seg.split(",");
            JsonObject line = parts.length == 5 ? line(parts[0]) : null;
            if (line == null) {
                continue;
            }
            int from = nearestStation(line, new double[]{num(parts[1], 0), num(parts[2], 0)});
            int to = nearestStation(line, new double[]{num(parts[3], 0), num(parts[4], 0)});
            JsonArray ids = line.getAsJsonArray("stations");
            List<String> coords = new ArrayList<>();
            JsonArray links = new JsonArray();
            for (int k = Math.min(from, to); k <= Math.max(from, to); k++) {
                coords.add(str(mStations.get(ids.get(k).getAsString()), "location"));
                if (k < Math.max(from, to)) {
                    JsonObject link = new JsonObject();
                    link.addProperty("sidx", k - Math.min(from, to));
                    link.addProperty("eidx", k - Math.min(from, to) + 1);
                    link.add("v", line.getAsJsonArray("road").get(k));
                    links.add(link);
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("lnId", str(line, "id"));
            json.addProperty("lnName", str(line, "name"));
            json.addProperty("startId", ids.get(from).getAsString());
            json.addProperty("endId", ids.get(to).getAsString());
            json.addProperty("etaCoords", String.join(",", coords));
            json.add("lnk", links);
            segments.add(json);
        }
        JsonObject out = new JsonObject();
        out.add("segList", segments);
        return out;
    }

    // ---- transit plans: one line serving both ends ----

    private static class Plan {
        JsonObject line;
        int board, alight;
        double walkStart, walkEnd, ride, seconds;
    }

    private List<Plan> plans(double[] from, double[] to, int strategy) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("MISSING_REQUIRED_PARAMS");
        }
        List<Plan> plans = new ArrayList<>();
        for (JsonObject line : mLines) {
            Plan plan = new Plan();
            plan.line = line;
            plan.board = nearestStation(line, from);
            plan.alight = nearestStation(line, to);
            plan.walkStart = distance(from, stationPoint(line, plan.board));
            plan.walkEnd = distance(stationPoint(line, plan.alight), to);
            // There are no transfers and no rail. Both ends snap to stations of one line. A plan
            // is kept only if boarding comes before alighting in that direction and each
            // straight-line walk is at most 3000 m.
            if (plan.board >= plan.alight || plan.walkStart > MAX_WALK || plan.walkEnd > MAX_WALK) {
                continue;
            }
            double[] cum = cumulative(line);
            plan.ride = cum[plan.alight] - cum[plan.board];
            // Time is walking at 1.2 m/s, plus the ride at the line's speed over straight
            // station-to-station distances, plus half the interval as waiting. Example: a 600 m
            // walk, 4000 m at 20 km/h and a 10 min interval give 500 + 720 + 300 = 1520 s.
            plan.seconds = (plan.walkStart + plan.walkEnd) / WALK_SPEED + plan.ride / (line.get("speed").getAsDouble() / 3.6)
                    + line.get("interval").getAsInt() * 30;
            plans.add(plan);
        }
        // strategy 3: least walking; otherwise the fastest first
        plans.sort(Comparator.comparingDouble(plan -> strategy == 3 ? plan.walkStart + plan.walkEnd : plan.seconds));
        return plans;
    }

    private JsonObject transit(Map<String, String> p) {
        double[] from = point(p.get("origin")), to = point(p.get("destination"));
        JsonArray transits = new JsonArray();
        for (Plan plan : plans(from, to, (int) num(p.get("strategy"), 0))) {
            double speed = plan.line.get("speed").getAsDouble() / 3.6;
            JsonObject bus = new JsonObject();
            bus.add("departure_stop", stop(plan.line, plan.board));
            bus.add("arrival_stop", stop(plan.line, plan.alight));
            bus.addProperty("name", str(plan.line, "name"));
            bus.addProperty("id", str(plan.line, "id"));
            bus.addProperty("type", "普通公交线路");
            bus.addProperty("distance", String.valueOf(Math.round(plan.ride)));
            bus.addProperty("duration", String.valueOf(Math.round(plan.ride / speed)));
            List<String> polyline = new ArrayList<>();
            JsonArray via = new JsonArray();
            for (int k = plan.board; k <= plan.alight; k++) {
                polyline.add(text(stationPoint(plan.line, k)));
                if (k > plan.board && k < plan.alight) {
                    via.add(stop(plan.line, k));
                }
            }
            bus.addProperty("polyline", String.join(";", polyline));
            bus.addProperty("start_time", str(plan.line, "start_time"));
            bus.addProperty("end_time", str(plan.line, "end_time"));
            bus.addProperty("via_num", String.valueOf(via.size()));
            bus.add("via_stops", via);
            JsonObject buslines = new JsonObject();
            buslines.add("buslines", array(Collections.singletonList(bus)));
            JsonObject first = segment(walking(from, stationPoint(plan.line, plan.board), "到达" + str(stop(plan.line, plan.board), "name")));
            first.add("bus", buslines);
            JsonObject last = segment(walking(stationPoint(plan.line, plan.alight), to, "到达终点"));
            JsonObject noBus = new JsonObject();
            noBus.add("buslines", new JsonArray());
            last.add("bus", noBus);
            JsonObject json = new JsonObject();
            json.addProperty("cost", String.valueOf(plan.line.get("price").getAsDouble()));
            json.addProperty("duration", String.valueOf(Math.round(plan.seconds)));
            // The night flag is always "0", and every segment's railway part is empty.
            json.addProperty("nightflag", "0");
            json.addProperty("walking_distance", String.valueOf(Math.round(plan.walkStart + plan.walkEnd)));
            json.addProperty("distance", String.valueOf(Math.round(plan.walkStart + plan.ride + plan.walkEnd)));
            json.add("segments", array(Arrays.asList(first, last)));
            transits.add(json);
        }
        JsonObject route = new JsonObject();
        route.addProperty("origin", text(from));
        route.addProperty("destination", text(to));
        route.addProperty("distance", String.valueOf(Math.round(distance(from, to))));
        route.addProperty("taxi_cost", String.valueOf(taxiCost(from, to)));
        route.add("transits", transits);
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(transits.size()));
        out.add("route", route);
        return out;
    }

    private JsonObject stop(JsonObject line, int k) {
        JsonObject station = mStations.get(line.getAsJsonArray("stations").get(k).getAsString());
        JsonObject stop = new JsonObject();
        stop.addProperty("name", str(station, "name"));
        stop.addProperty("id", str(station, "id"));
        stop.addProperty("location", text(point(str(station, "location"))));
        return stop;
    }

    /**
     * A single straight step from point to point at 1.2 m/s, not turn-by-turn directions along
     * streets.
     */
    private static JsonObject walking(double[] from, double[] to, String arrive) {
        long metres = Math.round(distance(from, to));
        JsonObject step = new JsonObject();
        step.addProperty("instruction", "步行" + metres + "米");
        step.addProperty("road", "[]");
        step.addProperty("distance", String.valueOf(metres));
        step.addProperty("duration", String.valueOf(Math.round(metres / WALK_SPEED)));
        step.addProperty("action", "[]");
        step.addProperty("assistant_action", arrive);
        step.addProperty("polyline", text(from) + ";" + text(to));
        JsonObject walking = new JsonObject();
        walking.addProperty("origin", text(from));
        walking.addProperty("destination", text(to));
        walking.addProperty("distance", step.get("distance").getAsString());
        walking.addProperty("duration", step.get("duration").getAsString());
        walking.add("steps", array(Collections.singletonList(step)));
        return walking;
    }

    private static JsonObject segment(JsonObject walking) {
        JsonObject segment = new JsonObject();
        segment.add("walking", walking);
        segment.addProperty("entrance", "[]");
        segment.addProperty("exit", "[]");
        JsonObject railway = new JsonObject();
        railway.add("spaces", new JsonArray());
        railway.add("alters", new JsonArray());
        railway.add("via_stops", new JsonArray());
        segment.add("railway", railway);
        return segment;
    }

    private JsonObject busExt(Map<String, String> p) {
        double[] from = {num(p.get("x1"), 0), num(p.get("y1"), 0)}, to = {num(p.get("x2"), 0), num(p.get("y2"), 0)};
        List<Plan> plans = plans(from, to, (int) num(p.get("type"), 0));
        JsonArray buslist = new JsonArray();
        for (Plan plan : plans.subList(0, Math.min(plans.size(), (int) num(p.get("req_num"), 5)))) {
            double speed = plan.line.get("speed").getAsDouble() / 3.6;
            double[] board = stationPoint(plan.line, plan.board), alight = stationPoint(plan.line, plan.alight);
            JsonObject segment = new JsonObject();
            segment.addProperty("busid", str(plan.line, "id"));
            segment.addProperty("color", str(plan.line, "color"));
            segment.addProperty("busname", str(plan.line, "name"));
            segment.addProperty("bus_key_name", str(plan.line, "key_name"));
            segment.add("bustype", plan.line.get("type"));
            // loop is always 0 and busTag always empty, whatever the line.
            segment.addProperty("loop", 0);
            segment.add("realtime", plan.line.get("is_realtime"));
            segment.addProperty("starttime", str(plan.line, "start_time"));
            segment.addProperty("endtime", str(plan.line, "end_time"));
            segment.addProperty("startid", str(stop(plan.line, plan.board), "id"));
            segment.addProperty("startname", str(stop(plan.line, plan.board), "name"));
            segment.addProperty("endid", str(stop(plan.line, plan.alight), "id"));
            segment.addProperty("endname", str(stop(plan.line, plan.alight), "name"));
            List<String> coords = new ArrayList<>(), viaIds = new ArrayList<>(), viaNames = new ArrayList<>(), viaCoords = new ArrayList<>();
            for (int k = plan.board; k <= plan.alight; k++) {
                coords.add(text(stationPoint(plan.line, k)));
                if (k > plan.board && k < plan.alight) {
                    viaIds.add(str(stop(plan.line, k), "id"));
                    viaNames.add(str(stop(plan.line, k), "name"));
                    viaCoords.add(text(stationPoint(plan.line, k)));
                }
            }
            segment.addProperty("passdepotcount", viaIds.size());
            segment.addProperty("passdepotid", String.join(" ", viaIds));
            segment.addProperty("passdepotname", String.join(" ", viaNames));
            segment.addProperty("passdepotcoord", String.join(",", viaCoords));
            segment.addProperty("driverlength", Math.round(plan.ride));
            segment.addProperty("drivertime", Math.round(plan.ride / speed));
            segment.addProperty("drivercoord", String.join(",", coords));
            segment.addProperty("footlength", Math.round(plan.walkStart));
            segment.addProperty("foottime", Math.round(plan.walkStart / WALK_SPEED));
            segment.addProperty("walkcoord", text(from) + "," + text(board));
            segment.addProperty("interval_desc", "约" + plan.line.get("interval").getAsInt() + "分钟一班");
            segment.add("walk", walk(from, board));
            JsonObject json = new JsonObject();
            json.add("spoi", place(from, "起点"));
            json.add("epoi", place(to, "终点"));
            json.addProperty("expense", String.valueOf(plan.line.get("price").getAsDouble()));
            json.addProperty("expensetime", Math.round(plan.seconds));
            json.addProperty("allfootlength", Math.round(plan.walkStart + plan.walkEnd));
            json.addProperty("min_tag", buslist.size() == 0 ? 1 : 0);
            json.add("busTag", new JsonArray());
            json.addProperty("endfootlength", Math.round(plan.walkEnd));
            json.addProperty("endfoottime", Math.round(plan.walkEnd / WALK_SPEED));
            json.add("endwalk", walk(alight, to));
            json.add("segmentlist", array(Collections.singletonList(segment)));
            buslist.add(json);
        }
        JsonObject out = new JsonObject();
        out.addProperty("start_desc", "起点");
        out.addProperty("end_desc", "终点");
        out.addProperty("taxicost", String.valueOf(taxiCost(from, to)));
        // Taxi time assumes 30 km/h over the straight-line distance. why is 1 only when no single
        // line serves both ends.
        out.addProperty("taxitime", String.valueOf(Math.round(distance(from, to) / (30 / 3.6))));
        out.addProperty("why", plans.isEmpty() ? 1 : 0);
        out.add("buslist", buslist);
        return out;
    }

    private static JsonObject walk(double[] from, double[] to) {
        JsonObject info = new JsonObject();
        info.addProperty("distance", Math.round(distance(from, to)));
        info.addProperty("coord", text(from) + "," + text(to));
        JsonObject walk = new JsonObject();
        walk.add("infolist", array(Collections.singletonList(info)));
        return walk;
    }

    private static JsonObject place(double[] xy, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("x", xy[0]);
        json.addProperty("y", xy[1]);
        json.addProperty("name", name);
        json.addProperty("type", 0);
        return json;
    }

    /**
     * The fare uses straight-line distance, not a driving route. Its city is the last place in the
     * list within 50 km of the origin, or the first city if there is none. Example: base 13,
     * baseKm 3 and perKm 2.3 over 10 km give 13 + 7 × 2.3 = 29.1, rounded to 29.
     */
    private double taxiCost(double[] from, double[] to) {
        JsonObject city = mData.getAsJsonArray("cities").get(0).getAsJsonObject();
        for (JsonObject poi : mPois) {
            if (distance(from, point(str(poi, "location"))) < 50000) {
                city = city(str(poi, "adcode"));
            }
        }
        JsonObject taxi = city.getAsJsonObject("taxi");
        double km = distance(from, to) / 1000;
        return Math.round(taxi.get("base").getAsDouble() + Math.max(0, km - taxi.get("baseKm").getAsDouble()) * taxi.get("perKm").getAsDouble());
    }

    // ---- location scene, events, restriction rules ----

    /** Commute ETA from the given point (types 1, 2) or between home and company (3, 4), along a straight path. */
    private JsonObject locScene(Map<String, String> p) {
        JsonObject commute = mData.getAsJsonObject("commute");
        double[] home = point(str(commute, "home")), company = point(str(commute, "company")), at = point(p.get("location"));
        int type = (int) num(p.get("etatype"), 1);
        double[] from = type == 3 ? company : type == 4 ? home : at;
        double[] to = type == 1 || type == 4 ? company : home;
        long length = Math.round(distance(from, to));
        JsonObject section = new JsonObject();
        section.addProperty("length", length);
        section.addProperty("status", 1);
        JsonObject path = new JsonObject();
        path.addProperty("length", length);
        path.addProperty("statusdesc", "畅通");
        path.addProperty("trafficlightnum", 0);
        // The path is always reported free-flowing, with one section and no traffic lights, and
        // timed at 30 km/h: 5000 m gives 600 s. Home and company are fixed in the data file.
        path.addProperty("traveltime", Math.round(length / (30 / 3.6)));
        path.addProperty("polyline", text(from) + ";" + text(to));
        path.add("statussections", array(Collections.singletonList(section)));
        path.addProperty("description", type == 1 || type == 4 ? "去公司" : "回家");
        JsonObject result = new JsonObject();
        result.add("paths", array(Collections.singletonList(path)));
        JsonObject out = new JsonObject();
        out.addProperty("homelon", home[0]);
        out.addProperty("homelat", home[1]);
        out.addProperty("companylon", company[0]);
        out.addProperty("companylat", company[1]);
        out.add("traveltype", commute.get("traveltype"));
        out.add("attendancetime", commute.get("attendancetime"));
        out.add("result", result);
        return out;
    }

    /** Events of the given city; datatypes 1: traffic, 2: bus, 3: weather. */
    private JsonObject recommend(Map<String, String> p) {
        String types = p.getOrDefault("datatypes", "1|2|3");
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            String type = str(event, "type");
            String dataType = type.startsWith("TRAFFIC") ? "1" : type.startsWith("BUS") ? "2" : "3";
            if (sameCity(str(event, "adcode"), p.getOrDefault("adcode", "")) && types.contains(dataType)) {
                results.add(event);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", array(results));
        return out;
    }

    /** Rules of the district's city; for a plate, those whose restricted last digits hold its last digit. */
    private JsonObject restriction(Map<String, String> p) {
        String plate = p.getOrDefault("plate", "");
        List<JsonObject> rules = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("rules")) {
            JsonObject rule = e.getAsJsonObject();
            if (sameCity(str(rule, "adcode"), p.getOrDefault("adcode", ""))
                    && (plate.isEmpty() || Arrays.asList(str(rule, "plate_digits").split(",")).contains(plate.substring(plate.length() - 1)))) {
                rules.add(rule);
            }
        }
        JsonObject out = new JsonObject();
        out.add("rules", array(rules));
        return out;
    }

    // ---- data helpers ----

    /** The line in one direction: its own id, reverse id, station order and road states. */
    private JsonObject withDirection(JsonObject data, String id, String reverseId, JsonArray stations, JsonArray road) {
        JsonObject line = data.deepCopy();
        line.addProperty("id", id);
        line.addProperty("direc", reverseId);
        line.add("stations", stations);
        line.add("road", road);
        JsonObject first = mStations.get(stations.get(0).getAsString());
        JsonObject last = mStations.get(stations.get(stations.size() - 1).getAsString());
        line.addProperty("front_id", str(first, "id"));
        line.addProperty("front_name", str(first, "name"));
        line.addProperty("terminal_name", str(last, "name"));
        line.addProperty("name", str(line, "key_name") + "(" + str(first, "name") + "--" + str(last, "name") + ")");
        JsonObject city = city(str(first, "adcode"));
        line.addProperty("is_realtime", city != null && city.get("realtime").getAsBoolean() ? 1 : 0);
        return line;
    }

    /** The city an adcode lies in: a city's adcode without its trailing "00" pairs is the prefix. */
    private JsonObject city(String adcode) {
        for (JsonElement e : mData.getAsJsonArray("cities")) {
            if (sameCity(str(e.getAsJsonObject(), "adcode"), adcode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean sameCity(String cityAdcode, String adcode) {
        String prefix = cityAdcode.replaceAll("(00)+$", "");
        return !prefix.isEmpty() && adcode.startsWith(prefix);
    }

    private List<JsonObject> filterPois(String keyword, String types, String cityName) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject poi : mPois) {
            JsonObject city = city(str(poi, "adcode"));
            boolean typeMatch = types == null || types.isEmpty();
            for (String type : types == null ? new String[0] : types.split("\\|")) {
                typeMatch |= !type.isEmpty() && (str(poi, "typecode").startsWith(type) || str(poi, "type").contains(type));
            }
            boolean cityMatch = cityName == null || cityName.isEmpty() || str(city, "name").startsWith(cityName)
                    || cityName.equals(str(city, "citycode")) || sameCity(str(city, "adcode"), cityName);
            if (typeMatch && cityMatch && contains(str(poi, "name"), keyword)) {
                found.add(poi);
            }
        }
        return found;
    }

    private JsonObject poiJson(JsonObject poi, double[] center) {
        JsonObject city = city(str(poi, "adcode"));
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "name", "type", "typecode", "address", "location", "adcode", "adname", "tel"}) {
            json.addProperty(key, str(poi, key));
        }
        json.addProperty("pname", str(city, "province"));
        json.addProperty("cityname", str(city, "name"));
        json.addProperty("citycode", str(city, "citycode"));
        json.addProperty("district", str(city, "province") + str(poi, "adname"));
        if (center != null) {
            json.addProperty("distance", String.valueOf(Math.round(distance(center, point(str(poi, "location"))))));
        }
        return json;
    }

    private JsonObject line(String id) {
        for (JsonObject line : mLines) {
            if (str(line, "id").equals(id)) {
                return line;
            }
        }
        return null;
    }

    private List<JsonObject> linesAt(String stationId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : mLines) {
            if (stationOf(line, stationId) >= 0) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static int stationOf(JsonObject line, String stationId) {
        JsonArray ids = line.getAsJsonArray("stations");
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(stationId)) {
                return i;
            }
        }
        return -1;
    }

    private int nearestStation(JsonObject line, double[] at) {
        int best = 0;
        for (int i = 1; i < line.getAsJsonArray("stations").size(); i++) {
            if (distance(at, stationPoint(line, i)) < distance(at, stationPoint(line, best))) {
                best = i;
            }
        }
        return best;
    }

    private double[] stationPoint(JsonObject line, int k) {
        return point(str(mStations.get(line.getAsJsonArray("stations").get(k).getAsString()), "location"));
    }

    /** Distance along the line from its first station to each station, in metres. */
    private double[] cumulative(JsonObject line) {
        int n = line.getAsJsonArray("stations").size();
        double[] cum = new double[n];
        for (int i = 1; i < n; i++) {
            cum[i] = cum[i - 1] + distance(stationPoint(line, i - 1), stationPoint(line, i));
        }
        return cum;
    }

    private double[] along(JsonObject line, double[] cum, double at) {
        for (int i = 1; i < cum.length; i++) {
            if (at <= cum[i]) {
                double f = (at - cum[i - 1]) / (cum[i] - cum[i - 1]);
                double[] a = stationPoint(line, i - 1), b = stationPoint(line, i);
                return new double[]{round6(a[0] + f * (b[0] - a[0])), round6(a[1] + f * (b[1] - a[1]))};
            }
        }
        return stationPoint(line, cum.length - 1);
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        int from = Math.max(page - 1, 0) * Math.max(size, 1);
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + Math.max(size, 1)));
    }

    private static void sortByDistance(List<JsonObject> list) {
        list.sort(Comparator.comparingDouble(json -> json.get("distance").getAsDouble()));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject json : list) {
            array.add(json);
        }
        return array;
    }

    private static boolean contains(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static String str(JsonObject json, String key) {
        return json == null || !json.has(key) || json.get(key).isJsonNull() ? "" : json.get(key).getAsString();
    }

    private static double num(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }

    private static double[] point(String lonLat) {
        String[] parts = lonLat == null ? new String[0] : lonLat.split(",");
        return parts.length == 2 ? new double[]{num(parts[0], 0), num(parts[1], 0)} : null;
    }

    private static String text(double[] xy) {
        return round6(xy[0]) + "," + round6(xy[1]);
    }

    private static double round6(double value) {
        return Math.round(value * 1e6) / 1e6;
    }

    /**
     * Great-circle distance on a sphere of radius 6378137 m. Every distance in the answers, rides
     * and walks included, is this straight-line figure rather than a road length.
     */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
