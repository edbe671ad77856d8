/*
 * Turns a reverse-geocoding JSON reply into a ReverseGeo and its nested value types. parser reads
 * the regeocode object and copies address parts from addressComponent through private setters. It
 * then builds formatAddress from those parts and appends one entry per element of the pois, roads,
 * roadinters and aois arrays. Each nested class has its own static parser that reads one
 * JSONObject and splits a "longitude,latitude" location string into two doubles. Fields are
 * written only through private setters called by these parsers; callers read through getters, and
 * the list getters return the lists the instance itself holds.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于用户逆地理编码
 */
public class ReverseGeo {
    /**
     * Copied unchanged from formatted_address in the reply, while mFormatAddress is assembled
     * locally from the address parts.
     */
    @SerializedName("desc")
    private String mDesc;//详细地址
    /**
     * Stays null when the reply gives no usable city and the province is not one of the names
     * isMunicipality accepts.
     */
    @SerializedName("city")
    private String mCity;//城市
    @SerializedName("province")
    private String mProvince;//省份
    @SerializedName("country")
    private String mCountry;//国家

    /**
     * Null when addressComponent has no neighborhood object, since NeighborHood.parser returns
     * null for a null argument.
     */
    @SerializedName("neighborhood")
    private NeighborHood mNeighborHood;//乡镇信息
    @SerializedName("building")
    private Building mBuilding;//建筑物信息

    @SerializedName("cityCode")
    private String mCityCode;
    @SerializedName("streetNumber")
    private StreetNumber mStreetNumber;//门牌号
    /**
     * Null until parser runs with an addressComponent; after that it is never null, because
     * BusinessArea.parserArray always returns a new list, empty for an absent array.
     */
    @SerializedName("businessAreas")
    private List<BusinessArea> mBusinessAreas;//商圈信息
    @SerializedName("seaArea")
    private String mSeaArea;//海域
    @SerializedName("district")
    private String mDistrict;//区县
    @SerializedName("township")
    private String mTownship;//乡镇
    /**
     * Built by parser from province, city, district, street and number rather than read from the
     * reply.
     */
    @SerializedName("formatAddress")
    private String mFormatAddress;
    /**
     * The four lists start empty so the add methods can append without null checks; they stay
     * empty when parser finds no regeocode or no matching array.
     */
    @SerializedName("poiList")
    private List<POI> mPoiList = new ArrayList<POI>();
    @SerializedName("crossList")
    private List<Cross> mCrossList = new ArrayList<Cross>();
    @SerializedName("roadList")
    private List<Road> mRoadList = new ArrayList<Road>();
    @SerializedName("AOIList")
    private List<AOI> mAOIList = new ArrayList<AOI>();

    public ReverseGeo() {
    }

    /**
     * Private appenders used only by parser; the lists are never replaced, so entries accumulate
     * on the same instance.
     */
    private void addAOI(AOI aoi) {
        mAOIList.add(aoi);
    }

    private void addCross(Cross cross) {
        mCrossList.add(cross);
    }

    private void addPoi(POI poi) {
        mPoiList.add(poi);
    }

    private void addRoad(Road road) {
        mRoadList.add(road);
    }

    private static String filterEmpty(String value) {
        return Util.filterEmpty(value);
    }

    /**
     * True only for the four exact province strings listed; any other text, including null, gives
     * false because equals is called on the literal.
     */
    private static boolean isMunicipality(String value) {
        return "北京市".equals(value) || "上海市".equals(value) || "天津市".equals(value) || "重庆市".equals(value);
    }

    /**
     * Never returns null: without a regeocode object the caller gets an instance whose strings,
     * neighborhood, building, street number and business areas are null and whose four lists are
     * empty. Keys missing from the reply become empty strings through optString, not null.
     */
    public static ReverseGeo parser(JSONObject json) {
        final JSONObject regeocode = json.optJSONObject("regeocode");
        final ReverseGeo geo = new ReverseGeo();
        if (regeocode == null) {
            return geo;
        }
        // formatted_address is stored as desc; the locally built address goes to formatAddress
        // further down.
        geo.setDesc(regeocode.optString("formatted_address"));
        JSONObject addrComp = regeocode.optJSONObject("addressComponent");
        if (addrComp != null) {
            geo.setCountry(addrComp.optString("country"));
            geo.setProvince(addrComp.optString("province"));
            // A non-empty filtered city is used as is; otherwise a province accepted by
            // isMunicipality is copied as the city. This has to follow setProvince because the
            // fallback reads getProvince.
            if (!TextUtils.isEmpty(filterEmpty(addrComp.optString("city")))) {
                geo.setCity(filterEmpty(addrComp.optString("city")));
            } else if (isMunicipality(geo.getProvince())) {
                geo.setCity(geo.getProvince());
            }
            geo.setDistrict(filterEmpty(addrComp.optString("district")));
            geo.setCityCode(filterEmpty(addrComp.optString("citycode")));

            geo.setTownship(filterEmpty(addrComp.optString("township")));
            geo.setSeaArea(filterEmpty(addrComp.optString("seaArea")));
            // optJSONObject passes null to these parsers when a key is missing or not an object;
            // NeighborHood.parser then returns null, and the other two decide through
            // Util.isEmpty.
            geo.setNeighborHood(NeighborHood.parser(addrComp.optJSONObject("neighborhood")));
            geo.setBuilding(Building.parser(addrComp.optJSONObject("building")));
            geo.setStreetNumber(StreetNumber.parser(addrComp.optJSONObject("streetNumber")));
            // Unlike the other sub-parsers, parserArray accepts a null array and returns an empty
            // list.
            geo.setBusinessAreas(BusinessArea.parserArray(addrComp.optJSONArray("businessAreas")));

            // Needs the province, city, district and street number set above. Province comes
            // first, then the city unless it equals the text so far, which is just the province,
            // ignoring case, then district, street and number with no separators. If
            // Util.filterEmpty leaves them as they are, province "P", city "C", district "D",
            // street "S" and number "12" give "PCDS12". With province and city both "北京市", as the
            // municipality fallback produces, the name appears once.
            StringBuffer formatAddress = new StringBuffer();
            formatAddress.append(geo.getProvince());
            if (geo.getCity() != null && !formatAddress.toString().equalsIgnoreCase(geo.getCity()))
                formatAddress.append(geo.getCity());
            formatAddress.append(Util.filterEmpty(geo.getDistrict()));
            // Street and number are appended only when a StreetNumber was parsed; otherwise the
            // address ends at the district.
            if (geo.getStreetNumber() != null) {
                formatAddress.append(Util.filterEmpty(geo.getStreetNumber().getStreet()));
                formatAddress.append(Util.filterEmpty(geo.getStreetNumber().getNumber()));
            }
            geo.setFormatAddress(formatAddress.toString());
        }
        // Each array is walked by index and every index appends exactly one parser result, in
        // array order, including indexes where optJSONObject gives null for a non-object entry.
        JSONArray pois = regeocode.optJSONArray("pois");
        if (pois != null) {
            int len = pois.length();
            for (int i = 0; i < len; i++) {
                geo.addPoi(POI.parser(pois.optJSONObject(i)));
            }
        }
        JSONArray roads = regeocode.optJSONArray("roads");
        if (roads != null) {
            int len = roads.length();
            for (int i = 0; i < len; i++) {
                geo.addRoad(Road.parser(roads.optJSONObject(i)));
            }
        }
        // Road intersections arrive under roadinters and are read with Cross.parserRest.
        JSONArray crosses = regeocode.optJSONArray("roadinters");
        if (crosses != null) {
            int len = crosses.length();
            for (int i = 0; i < len; i++) {
                geo.addCross(Cross.parserRest(crosses.optJSONObject(i)));
            }
        }
        JSONArray aois = regeocode.optJSONArray("aois");
        if (aois != null) {
            int len = aois.length();
            for (int i = 0; i < len; i++) {
                geo.addAOI(AOI.parser(aois.optJSONObject(i)));
            }
        }
        return geo;
    }

    private void setBuilding(Building building) {
        this.mBuilding = building;
    }

    private void setBusinessAreas(List<BusinessArea> businessAreas) {
        this.mBusinessAreas = businessAreas;
    }

    private void setCity(String city) {
        this.mCity = city;
    }

    private void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    private void setCountry(String country) {
        this.mCountry = country;
    }

    private void setDesc(String desc) {
        this.mDesc = desc;
    }

    private void setDistrict(String district) {
        this.mDistrict = district;
    }

    private void setFormatAddress(String formatAddress) {
        this.mFormatAddress = formatAddress;
    }

    private void setNeighborHood(NeighborHood neighborHood) {
        this.mNeighborHood = neighborHood;
    }

    private void setProvince(String province) {
        this.mProvince = province;
    }

    private void setSeaArea(String seaArea) {
        this.mSeaArea = seaArea;
    }

    private void setStreetNumber(StreetNumber streetNumber) {
        this.mStreetNumber = streetNumber;
    }

    private void setTownship(String township) {
        this.mTownship = township;
    }

    public List<AOI> getAOIList() {
        return mAOIList;
    }

    public Building getBuilding() {
        return mBuilding;
    }

    public List<BusinessArea> getBusinessAreas() {
        return mBusinessAreas;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<Cross> getCrossList() {
        return mCrossList;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public NeighborHood getNeighborHood() {
        return mNeighborHood;
    }

    public List<POI> getPoiList() {
        return mPoiList;
    }

    public String getProvince() {
        return mProvince;
    }

    public List<Road> getRoadList() {
        return mRoadList;
    }

    public String getSeaArea() {
        return mSeaArea;
    }

    public StreetNumber getStreetNumber() {
        return mStreetNumber;
    }

    public String getTownship() {
        return mTownship;
    }

    @Override
    public String toString() {
        // Debug text: lists print through their elements' toString, so AOI and Road entries start
        // on new lines. Neighborhood, building, street number, business areas, township, sea area,
        // city code and formatAddress are left out.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("[ReverseGeo :");
        sBuffer.append(" country: " + getCountry());
        sBuffer.append(" provice:" + getProvince());
        sBuffer.append(" city:" + getCity());
        sBuffer.append(" district:" + getDistrict());
        sBuffer.append(" desc:" + getDesc());
        sBuffer.append(" poi list:" + getPoiList());
        sBuffer.append("\n cross list:" + getCrossList());
        sBuffer.append("\n road list:" + getRoadList());
        sBuffer.append("\n AOI list:" + getAOIList());
        sBuffer.append(" ]");
        return sBuffer.toString();
    }

    /**
     * One area of interest from the aois array; longitude and latitude stay 0.0 when the entry has
     * no location.
     */
    public static final class AOI {
        @SerializedName("name")
        private String mName;//名称
        @SerializedName("id")
        private String mId;//ID
        @SerializedName("longitude")
        private double mLongitude;//中心点经度
        @SerializedName("latitude")
        private double mLatitude;//中心点纬度
        @SerializedName("adcode")
        private String mAdcode;//区域编码，即行政区划代码
        @SerializedName("area")
        private double mArea;//面积

        public AOI() {
        }

        public static AOI parser(final JSONObject data) {
            AOI aoi = new AOI();
            String loc = data.optString("location");
            if (!Util.isEmpty(loc)) {
                // location is "longitude,latitude": "116.4,39.9" gives longitude 116.4 and
                // latitude 39.9. A value without a comma throws at coord[1], and non-numeric text
                // makes parseDouble throw.
                String[] coord = loc.split(",");
                aoi.setLongitude(Double.parseDouble(coord[0]));
                aoi.setLatitude(Double.parseDouble(coord[1]));
            }
            aoi.setName(data.optString("name"));
            aoi.setId(data.optString("id"));
            aoi.setAdcode(data.optString("adcode"));
            // -1 marks an area that is missing or not numeric, so it is not confused with a real
            // 0.
            aoi.setArea(data.optDouble("area", -1));
            return aoi;
        }

        /**
         * Returns one entry per index, in array order, so the list has exactly array.length()
         * items.
         */
        public static List<AOI> parserArray(JSONArray array) {
            List<AOI> aoiList = new ArrayList<AOI>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                aoiList.add(parser(array.optJSONObject(i)));
            }
            return aoiList;
        }

        private void setAdcode(String adCode) {
            this.mAdcode = adCode;
        }

        private void setArea(double area) {
            this.mArea = area;
        }

        private void setId(String id) {
            this.mId = id;
        }

        private void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        private void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        private void setName(String name) {
            this.mName = name;
        }

        public String getAdcode() {
            return mAdcode;
        }

        public double getArea() {
            return mArea;
        }

        public String getId() {
            return mId;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            StringBuffer sbuff = new StringBuffer();
            sbuff.append("\n[AOI :");
            sbuff.append("\n   name: " + getName());
            sbuff.append("\n   id:" + getId());
            sbuff.append("\n   longitude:" + getLongitude());
            sbuff.append("\n   latitude:" + getLatitude());
            sbuff.append("\n   adcode:" + getAdcode());
            sbuff.append("\n   area:" + getArea());

            sbuff.append("\n]");
            return sbuff.toString();
        }
    }

    /**
     * A business area from addressComponent; longitude and latitude stay 0.0 when the entry has no
     * location.
     */
    public static final class BusinessArea {
        @SerializedName("name")
        private String mName;//名称
        @SerializedName("id")
        private String mId;//ID
        @SerializedName("longitude")
        private double mLongitude;//中心点经度
        @SerializedName("latitude")
        private double mLatitude;//中心点纬度

        public BusinessArea() {
        }

        public static BusinessArea parser(final JSONObject data) {
            BusinessArea area = new BusinessArea();
            String loc = data.optString("location");
            if (!Util.isEmpty(loc)) {
                // Same "longitude,latitude" split as AOI.parser, with the same failures on text
                // that has no comma or is not numeric.
                String[] coord = loc.split(",");
                area.setLongitude(Double.parseDouble(coord[0]));
                area.setLatitude(Double.parseDouble(coord[1]));
            }
            area.setName(data.optString("name"));
            area.setId(data.optString("id"));
            return area;
        }

        /**
         * Elements that are not JSON objects are skipped, so the list can be shorter than the
         * array. It is never null; an absent array gives an empty list.
         */
        public static List<BusinessArea> parserArray(JSONArray array) {
            List<BusinessArea> areaList = new ArrayList<BusinessArea>();
            int len = array == null ? 0 : array.length();
            for (int i = 0; i < len; i++) {
                if (array.optJSONObject(i) != null) areaList.add(parser(array.optJSONObject(i)));
            }
            return areaList;
        }

        private void setId(String id) {
            this.mId = id;
        }

        private void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        private void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        private void setName(String name) {
            this.mName = name;
        }

        public String getId() {
            return mId;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            StringBuffer sbuff = new StringBuffer();
            sbuff.append("[BusinessArea :");
            sbuff.append(" name: " + getName());
            sbuff.append(" id:" + getId());
            sbuff.append(" longitude:" + getLongitude());
            sbuff.append(" latitude:" + getLatitude());
            sbuff.append(" ]");
            return sbuff.toString();
        }
    }

    /**
     * Nearest street number for the queried point, taken from addressComponent.
     */
    public static final class StreetNumber {

        @SerializedName("street")
        private String mStreet;
        @SerializedName("number")
        private String mNumber;
        @SerializedName("longitude")
        private double mLongitude;
        @SerializedName("latitude")
        private double mLatitude;
        @SerializedName("direction")
        private String mDirection;
        @SerializedName("distance")
        private double mDistance;

        public StreetNumber() {
        }

        public static StreetNumber parser(JSONObject data) {

            // Returns null when Util.isEmpty judges data empty, so getStreetNumber can be null;
            // ReverseGeo.parser checks for that before building formatAddress.
            if (Util.isEmpty(data))
                return null;

            StreetNumber streetNumber = new StreetNumber();
            streetNumber.setStreet(data.optString("street"));
            streetNumber.setNumber(data.optString("number"));
            // Coordinates are written only when location is present; otherwise they keep their 0.0
            // default.
            String loc = data.optString("location");
            if (!Util.isEmpty(loc)) {
                String[] coord = loc.split(",");
                streetNumber.setLongitude(Double.parseDouble(coord[0]));
                streetNumber.setLatitude(Double.parseDouble(coord[1]));
            }
            streetNumber.setDirection(data.optString("direction"));
            // -1 marks a distance that is missing or not numeric.
            streetNumber.setDistance(data.optDouble("distance", -1));
            return streetNumber;
        }

        private void setDirection(String direction) {
            this.mDirection = direction;
        }

        private void setDistance(double distance) {
            this.mDistance = distance;
        }

        private void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        private void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        private void setNumber(String number) {
            this.mNumber = number;
        }

        private void setStreet(String street) {
            this.mStreet = street;
        }

        public String getDirection() {
            return mDirection;
        }

        public double getDistance() {
            return mDistance;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public String getNumber() {
            return mNumber;
        }

        public String getStreet() {
            return mStreet;
        }

        @Override
        public String toString() {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("[StreetNumber :");
            sBuffer.append(" street: " + getStreet());
            sBuffer.append(" number:" + getNumber());
            sBuffer.append(" longitude:" + getLongitude());
            sBuffer.append(" latitude:" + getLatitude());
            sBuffer.append(" direction:" + getDirection());
            sBuffer.append(" distance:" + getDistance());
            sBuffer.append(" ]");
            return sBuffer.toString();
        }
    }

    /**
     * Name and type of the building at the queried point.
     */
    public static final class Building {
        @SerializedName("name")
        private String mName;//建筑物名称
        @SerializedName("type")
        private String mType;//建筑物类型

        public Building() {
        }

        public static Building parser(JSONObject data) {
            // Returns null when Util.isEmpty judges data empty, so getBuilding can be null.
            if (Util.isEmpty(data))
                return null;

            Building building = new Building();
            building.setName(data.optString("name"));
            building.setType(data.optString("type"));
            return building;
        }

        private void setName(String name) {
            this.mName = name;
        }

        private void setType(String type) {
            this.mType = type;
        }

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        @Override
        public String toString() {
            // Braces and quoted keys give a JSON-like shape, but the values are appended without
            // quotes.
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("{");
            sBuffer.append("\"name\":" + getName());
            sBuffer.append(",\"type\":" + getType());
            sBuffer.append("}");
            return sBuffer.toString();
        }
    }

    /**
     * Name and type of the neighborhood at the queried point.
     */
    public static final class NeighborHood {
        @SerializedName("name")
        private String mName;//乡镇街道名称
        @SerializedName("type")
        private String mType;//乡镇街道类型

        public NeighborHood() {
        }

        public static NeighborHood parser(JSONObject data) {
            // Only a null object gives null here; an empty object still yields a NeighborHood
            // whose name and type are empty strings from optString.
            if (data == null)
                return null;

            final NeighborHood hood = new NeighborHood();

            hood.setName(data.optString("name"));
            hood.setType(data.optString("type"));
            return hood;
        }

        private void setName(String name) {
            this.mName = name;
        }

        private void setType(String type) {
            this.mType = type;
        }

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        @Override
        public String toString() {
            StringBuffer sbuff = new StringBuffer();
            sbuff.append("[NeighborHood :");
            sbuff.append(" name: " + getName());

            sbuff.append(" type:" + getType());
            sbuff.append(" ]");
            return sbuff.toString();
        }
    }
}
