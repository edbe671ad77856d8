/*
 * Turns bus line records from org.json objects into Busline objects, each holding its stations
 * and, per station, the subway lines that can be reached by transfer. Each level has a public
 * parserArray that walks a JSONArray and passes each element to parser. Busline.parser fills the
 * scalar fields, builds the path from the paired xs/ys strings, and hands the stations array to
 * Station.parserArray, which hands each subways array to Subway.parserArray. Fields are set only
 * through the parsers' setters, and the @SerializedName names are a separate naming used by Gson,
 * not the keys the parsers read. The toString methods nest in the same way to produce an indented
 * multi-line dump.
 */
package com.autonavi.its.protocol.model.realtimebus;

import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * bus line data 公交线路数据
 *
 */
public class Busline {

    /**线路车站信息*/
    public static class Station {
        /**地铁线路*/
        public static class Subway {
            /**
             * Gson maps this field under lineKey, while parser reads the raw key line_key. The two
             * namings are independent, so renaming one leaves the other untouched.
             */
            @SerializedName("lineKey")
            private String mLineKey;
            @SerializedName("color")
            private String mColor;

            /**
             * 解析地铁线路数组
             *
             * @param array 地铁线路数组
             * @return 地铁线路列表
             */
            public static List<Subway> parserArray(JSONArray array) {
                // A null or empty array yields an empty list, never null, and Station.parser
                // stores that list directly. Elements are parsed in array order.
                List<Subway> subwayList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        subwayList.add(parser(array.optJSONObject(i)));
                    }
                }
                return subwayList;
            }

            /**
             * 解析单个地铁线路
             *
             * @param obj 地铁线路数据
             * @return 地铁线路
             */
            private static Subway parser(JSONObject obj) {
                // optString turns a missing key into empty text, so a parsed Subway returns empty
                // strings rather than null from its getters.
                Subway subway = new Subway();
                subway.setColor(obj.optString("color"));
                subway.setLineKey(obj.optString("line_key"));
                return subway;
            }

            private void setColor(String color) {
                this.mColor = color;
            }

            private void setLineKey(String lineKey) {
                this.mLineKey = lineKey;
            }

            public String getColor() {
                return mColor;
            }

            public String getLineKey() {
                return mLineKey;
            }

            /**
             * Indented deeper than Station's dump because it is printed inside Station.toString,
             * through the subway list's own toString.
             */
            public String toString() {
                StringBuffer toStr = new StringBuffer();
                toStr.append("\n               [Subway :");
                toStr.append("\n                   线路key: " + getLineKey());
                toStr.append("\n                   标签色值: " + getColor());
                toStr.append("\n               ]\n");
                return toStr.toString();
            }

        }

        @SerializedName("code")
        private String mCode;
        @SerializedName("coordinate")
        private Coordinate mCoordinate;
        @SerializedName("name")
        private String mName;
        @SerializedName("poiId1")
        private String mPOIId1;
        @SerializedName("poiId2")
        private String mPOIId2;
        @SerializedName("spell")
        private String mSpell;
        @SerializedName("stationId")
        private String mStationId;
        @SerializedName("stationNum")
        private int mStationNum;
        @SerializedName("subwayList")
        private List<Subway> mSubwayList;

        /**
         * Starting with an empty list lets toString call size() on a Station that never went
         * through parser. Parser then replaces this list with the one built by Subway.parserArray.
         */
        public Station() {
            mSubwayList = new ArrayList<>();
        }

        /**
         * 解析站点数组
         *
         * @param array 站点数组
         * @return 站点列表
         */
        public static List<Station> parserArray(JSONArray array) {
            // Same shape as Subway.parserArray: a null or empty stations array gives an empty
            // list, which Busline.parser stores as its stations.
            List<Station> stations = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    stations.add(parser(array.optJSONObject(i)));
                }
            }
            return stations;
        }

        /**
         * 解析站点数据
         *
         * @param obj 站点数据
         * @return 站点
         */
        private static Station parser(JSONObject obj) {
            Station station = new Station();
            station.setCode(obj.optString("code"));
            station.setName(obj.optString("name"));
            station.setSpell(obj.optString("spell"));
            // station_num defaults to 0 when absent, unlike the -1 defaults that Busline.parser
            // uses for its numbers.
            station.setStationNum(obj.optInt("station_num"));
            station.setStationId(obj.optString("station_id"));
            // The position arrives as one delimited xy_coords string and is split on ; by
            // Coordinate.parserProtocolString. The line path instead comes from separate xs/ys
            // strings.
            station.setCoordinate(Coordinate.parserProtocolString(obj.optString("xy_coords"), ";"));
            // optJSONArray yields null when subways is missing or not an array, and
            // Subway.parserArray turns that into an empty list. The subway list is therefore never
            // null after parsing.
            station.setSubwayList(Subway.parserArray(obj.optJSONArray("subways")));
            // The poiid keys go through public setters, so callers can also change them after
            // parsing, unlike every other Station field.
            station.setPOIId1(obj.optString("poiid1"));
            station.setPOIId2(obj.optString("poiid2"));
            return station;
        }

        private void setCode(String code) {
            this.mCode = code;
        }

        private void setCoordinate(Coordinate coordinate) {
            this.mCoordinate = coordinate;
        }

        private void setName(String name) {
            this.mName = name;
        }

        private void setSpell(String spell) {
            this.mSpell = spell;
        }

        private void setStationId(String stationId) {
            this.mStationId = stationId;
        }

        private void setStationNum(int stationNum) {
            this.mStationNum = stationNum;
        }

        private void setSubwayList(List<Subway> subways) {
            this.mSubwayList = subways;
        }

        public String getCode() {
            return mCode;
        }

        public Coordinate getCoordinate() {
            return mCoordinate;
        }

        public String getName() {
            return mName;
        }

        public String getPOIId1() {
            return mPOIId1;
        }

        public String getPOIId2() {
            return mPOIId2;
        }

        public String getSpell() {
            return mSpell;
        }

        public String getStationId() {
            return mStationId;
        }

        public int getStationNum() {
            return mStationNum;
        }

        public List<Subway> getSubwayList() {
            return mSubwayList;
        }

        /**
         * Reads longitude and latitude from mCoordinate without a check, so it expects parser to
         * have set the coordinate. The subway block is added only when at least one subway was
         * parsed.
         */
        public String toString() {
            StringBuffer toStr = new StringBuffer();
            toStr.append("\n       [Station :");
            toStr.append("\n           政区编码: " + getCode());
            toStr.append("\n           站点名称: " + getName());
            toStr.append("\n           名称拼音:" + getSpell());
            toStr.append("\n           站序号码:" + getStationNum());
            toStr.append("\n           站点ID:" + getStationId());
            toStr.append("\n           站点坐标:" + getCoordinate().getLongitude() + ";" + getCoordinate().getLatitude());
            if (getSubwayList().size() > 0) {
                toStr.append("\n           可换乘地铁线路:" + getSubwayList());
            }
            toStr.append("\n       ]\n");
            return toStr.toString();
        }

        public void setPOIId1(String poiId1) {
            this.mPOIId1 = poiId1;
        }

        public void setPOIId2(String poiId2) {
            this.mPOIId2 = poiId2;
        }
    }

    /**
     * The Gson names on line fields often differ from the keys that parser reads. For example,
     * directInverseId is read from direc and fontSpell from front_spell, so a Gson round trip and
     * parser use different schemas.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("directInverseId")
    private String mDirectInverseId;
    @SerializedName("frontName")
    private String mFrontName;
    @SerializedName("terminalName")
    private String mTerminalName;
    /**
     * The three prices and the length are floats narrowed from optDouble and stay -1 when their
     * key is absent. toString hides any price that is not positive.
     */
    @SerializedName("totalPrice")
    private float mTotalPrice;
    @SerializedName("basicPrice")
    private float mBasicPrice;
    @SerializedName("basicPriceAir")
    private float mBasicPriceAir;
    @SerializedName("length")
    private float mLength;
    @SerializedName("stations")
    private List<Station> mStations;
    @SerializedName("type")
    private int mType;
    /**
     * parser fills this list in place from the xs/ys pairs, so it must exist before parsing. It
     * stays empty when those strings are missing or their counts differ.
     */
    @SerializedName("pathes")
    private List<Coordinate> mPath;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("interval")
    private int mInterval;
    @SerializedName("air")
    private int mAir;
    @SerializedName("isRealTime")
    private int mIsRealTime;
    @SerializedName("fontSpell")
    private String mFrontSpell;
    @SerializedName("terminalSpell")
    private String mTerminalsSpell;
    @SerializedName("color")
    private String mColor;
    @SerializedName("keyName")
    private String mKeyName;
    @SerializedName("icCard")
    private int mIcCard;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("auto")
    private int mAuto;
    @SerializedName("company")
    private String mCompany;
    @SerializedName("areaCode")
    private String mAreaCode;
    @SerializedName("endTime")
    private String mEndTime;

    /**
     * Both lists are created here because parser appends path points through getPath() instead of
     * setting a new list. The stations list, by contrast, is replaced later.
     */
    public Busline() {
        mPath = new ArrayList<>();
        mStations = new ArrayList<>();
    }

    /**
     * 解析线路数组
     *
     * @param array
     *            线路数组
     * @return 线路列表
     */
    public static List<Busline> parserArray(JSONArray array) {
        // Entry point for an array of lines: null or empty input returns an empty list, otherwise
        // one Busline per element in the same order.
        List<Busline> buslines = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                buslines.add(parser(array.optJSONObject(i)));
            }
        }
        return buslines;
    }

    /**
     * 解析线路数据
     *
     * @param obj
     *            线路数据
     * @return 线路
     */
    public static Busline parser(JSONObject obj) {
        // Numeric fields use -1 as their absent default, so a caller can tell a missing value from
        // a real 0. String fields fall back to empty text through optString.
        Busline busLineBean = new Busline();
        busLineBean.setAreaCode(obj.optString("areacode"));
        busLineBean.setId(obj.optString("id"));
        busLineBean.setDirectInverseId(obj.optString("direc"));
        busLineBean.setFrontName(obj.optString("front_name"));
        busLineBean.setFrontSpell(obj.optString("front_spell"));
        busLineBean.setTerminalName(obj.optString("terminal_name"));
        busLineBean.setTerminalsSpell(obj.optString("terminal_spell"));
        busLineBean.setColor(obj.optString("color"));
        // The double is narrowed to float, so a price of 2.5 stays 2.5f and a missing one becomes
        // -1.0f.
        busLineBean.setBasicPrice((float) obj.optDouble("basic_price", -1));
        busLineBean.setType(obj.optInt("type", -1));
        busLineBean.setStartTime(obj.optString("start_time"));
        busLineBean.setKeyName(obj.optString("key_name"));
        busLineBean.setStatus(obj.optInt("status", -1));
        busLineBean.setIcCard(obj.optInt("ic_card", -1));
        busLineBean.setDescription(obj.optString("description"));
        busLineBean.setAuto(obj.optInt("auto", -1));
        busLineBean.setCompany(obj.optString("company"));
        busLineBean.setTotalPrice((float) obj.optDouble("total_price", -1));
        busLineBean.setName(obj.optString("name"));
        busLineBean.setBasicPriceAir((float) obj.optDouble("basic_price_air", -1));
        busLineBean.setInterval(obj.optInt("interval", -1));
        busLineBean.setAir(obj.optInt("air", -1));
        // An absent value becomes -1.
        busLineBean.setLength((float) obj.optDouble("length", -1));
        busLineBean.setEndTime(obj.optString("end_time"));
        busLineBean.setIsRealTime(obj.optInt("is_realtime", -1));

        // xs and ys hold comma-separated x and y values of the path, paired by index into
        // Coordinate(x, y).
        String xs = obj.optString("xs");
        String ys = obj.optString("ys");
        // split never returns null, so the null checks below always pass. An empty string splits
        // into one empty element, so the length() > 0 checks are what keep "" away from
        // Double.parseDouble.
        String[] xParts = xs.split(",");
        String[] yParts = ys.split(",");
        // 无坐标串时跳过路径解析
        if (xs.length() > 0 && ys.length() > 0 && xParts != null && yParts != null && xParts.length == yParts.length) {
            // Example: xs "116.1,116.2" and ys "39.9,40.0" add (116.1, 39.9) then (116.2, 40.0).
            // With ys "39.9" the counts are 2 and 1, and no point is added. A part that is not a
            // number makes parseDouble throw NumberFormatException out of this method.
            int len = xParts.length;
            for (int j = 0; j < len; j++) {
                busLineBean.getPath().add(new Coordinate(Double.parseDouble(xParts[j]), Double.parseDouble(yParts[j])));
            }
        }
        // Stations are parsed after the path, and a missing stations key leaves an empty list.
        busLineBean.setStations(Station.parserArray(obj.optJSONArray("stations")));
        return busLineBean;
    }

    private void setAir(int air) {
        this.mAir = air;
    }

    private void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    private void setAuto(int auto) {
        this.mAuto = auto;
    }

    private void setBasicPrice(float basicPrice) {
        this.mBasicPrice = basicPrice;
    }

    private void setBasicPriceAir(float basicPriceAir) {
        this.mBasicPriceAir = basicPriceAir;
    }

    private void setColor(String color) {
        this.mColor = color;
    }

    private void setCompany(String company) {
        this.mCompany = company;
    }

    private void setDescription(String description) {
        this.mDescription = description;
    }

    private void setDirectInverseId(String directInverseId) {
        this.mDirectInverseId = directInverseId;
    }

    private void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    private void setFrontName(String frontName) {
        this.mFrontName = frontName;
    }

    private void setFrontSpell(String frontSpell) {
        this.mFrontSpell = frontSpell;
    }

    private void setIcCard(int icCard) {
        this.mIcCard = icCard;
    }

    private void setId(String id) {
        this.mId = id;
    }

    private void setInterval(int interval) {
        this.mInterval = interval;
    }

    private void setIsRealTime(int isRealTime) {
        this.mIsRealTime = isRealTime;
    }

    private void setKeyName(String keyName) {
        this.mKeyName = keyName;
    }

    private void setLength(float length) {
        this.mLength = length;
    }

    private void setName(String name) {
        this.mName = name;
    }

    private void setPath(List<Coordinate> path) {
        this.mPath = path;
    }

    private void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    private void setStations(List<Station> stations) {
        this.mStations = stations;
    }

    private void setStatus(int status) {
        this.mStatus = status;
    }

    private void setTerminalName(String terminalName) {
        this.mTerminalName = terminalName;
    }

    private void setTerminalsSpell(String terminalsSpell) {
        this.mTerminalsSpell = terminalsSpell;
    }

    private void setTotalPrice(float totalPrice) {
        this.mTotalPrice = totalPrice;
    }

    private void setType(int type) {
        this.mType = type;
    }

    public int getAir() {
        return mAir;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public int getAuto() {
        return mAuto;
    }

    public float getBasicPrice() {
        return mBasicPrice;
    }

    public float getBasicPriceAir() {
        return mBasicPriceAir;
    }

    public String getColor() {
        return mColor;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDirectInverseId() {
        return mDirectInverseId;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getFrontName() {
        return mFrontName;
    }

    public String getFrontSpell() {
        return mFrontSpell;
    }

    public int getIcCard() {
        return mIcCard;
    }

    public String getId() {
        return mId;
    }

    public int getInterval() {
        return mInterval;
    }

    public int getIsRealTime() {
        return mIsRealTime;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public float getLength() {
        return mLength;
    }

    public String getName() {
        return mName;
    }

    public List<Coordinate> getPath() {
        return mPath;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public List<Station> getStations() {
        return mStations;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTerminalName() {
        return mTerminalName;
    }

    public String getTerminalsSpell() {
        return mTerminalsSpell;
    }

    public float getTotalPrice() {
        return mTotalPrice;
    }

    public int getType() {
        return mType;
    }

    /**
     * Prices appear only when above 0, so absent values (-1) and zero fares are both left out.
     * Other numbers, such as interval and length, print their -1 default as is.
     */
    public String toString() {
        StringBuffer toStr = new StringBuffer();
        toStr.append("\n[Busline :");
        toStr.append("\n     id: " + getId());
        toStr.append("\n     线路名称: " + getName());
        toStr.append("\n     线路关键字名称:" + getKeyName());
        toStr.append("\n     始发站名称:" + getFrontName());
        toStr.append("\n     终点站名称:" + getTerminalName());
        if (getTotalPrice() > 0) {
            toStr.append("\n     总价:" + getTotalPrice() + "元");
        }
        if (getBasicPrice() > 0) {
            toStr.append("\n     起价:" + getBasicPrice() + "元");
        }
        if (getBasicPriceAir() > 0) {
            toStr.append("\n     空调车起价:" + getBasicPriceAir() + "元");
        }
        toStr.append("\n     线路类型:" + getType());
        toStr.append("\n     线路状态:" + getStatus());
        toStr.append("\n     首班车发车时间:" + getStartTime());
        toStr.append("\n     末班车发车时间:" + getEndTime());
        toStr.append("\n     发车时间间隔:" + getInterval() + "分钟");
        toStr.append("\n     线路长度:" + getLength() + "公里");
        toStr.append("\n     实时公交:" + getIsRealTime());
        toStr.append("\n     是否空调车:" + getAir());
        // The stations print through the list's toString, which calls Station.toString for each
        // element, and each station nests its subways in the same way.
        toStr.append("\n     站点信息列表:" + getStations());
        toStr.append("\n   ]\n");
        return toStr.toString();
    }

}
