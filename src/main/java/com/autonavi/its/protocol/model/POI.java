/*
 * Models a point of interest as the service returns it, and builds it from org.json objects.
 * POI.parser reads one service result field by field into private setters. It hands the nested
 * objects to the static parsers of IndoorData, BusinessDepthInfo and Photo, and parserArray
 * applies it to each element of an array. Because every setter is private, instances are filled
 * only by the constructors and these parsers. A second, smaller path, fromJson and toJson, carries
 * just name, address and the inherited coordinates through the four shared key constants, so an
 * object written by toJson reads back through fromJson. toString produces a labeled multi-line
 * text dump.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Coordinate, so longitude and latitude live in the superclass and are set through its
 * inherited setters. The nested types are filled only by their own static parsers, because their
 * setters are private too.
 */
public class POI extends Coordinate {
    /**
     * 行业的深度信息
     */
    public static class BusinessDepthInfo {
        /**
         * 对应于 rating这个字段，对POI的质量的评级。
         */
        @SerializedName(value = "rating")
        private String mRating;
        /**
         * 对应于cost这个字段，此POI相关项目的总体开销。
         */
        @SerializedName(value = "cost")
        private String mCost;

        /**
         * 转换
         * 
         * @param json jsonobject
         * @return
         */
        public static BusinessDepthInfo parser(JSONObject json) {
            // An absent or non-object "biz_ext" value reaches here as null from optJSONObject, and
            // the whole depth info is then reported as null rather than as an empty object.
            if (Util.isEmpty(json)) {
                return null;
            }
            BusinessDepthInfo infos = new BusinessDepthInfo();
            // optString yields "" rather than null for a missing key, so each value passes through
            // Util.filterEmpty before it is stored.
            infos.setRating(Util.filterEmpty(json.optString("rating")));
            infos.setCost(Util.filterEmpty(json.optString("cost")));
            return infos;
        }

        /**
         * 设置开销
         * 
         * @param cost 开销
         */
        private void setCost(String cost) {
            this.mCost = cost;
        }

        /**
         * 设置rating
         * 
         * @param rating rating
         */
        private void setRating(String rating) {
            this.mRating = rating;
        }

        /**
         * 获取开销
         * 
         * @return 开销
         */
        public String getCost() {
            return mCost;
        }

        /**
         * 获取评级
         * 
         * @return 评级
         */
        public String getRating() {
            return mRating;
        }

        /**
         * 是否为空
         * 
         * @return
         */
        public boolean isEmpty() {
            // TextUtils.isEmpty counts both null and "" as empty, so this is true only when
            // neither rating nor cost carries text. POI.toString relies on it to print a blank
            // instead of an empty block.
            return TextUtils.isEmpty(getCost()) && TextUtils.isEmpty(getRating());
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n        商业深度信息 [");
            Util.createLine(buffer, "        评分", getRating());
            Util.createLine(buffer, "        人均消费", getCost());
            buffer.append("\n         ]");
            return buffer.toString();
        }
    }

    public static class IndoorData {
        /**
         * 父POIid
         */
        @SerializedName(value = "CPID")
        private String mCPID;
        /**
         * 楼层索引
         */
        @SerializedName(value = "floor")
        private int mFloor;
        /**
         * 所在楼层
         */
        @SerializedName(value = "trueFloor")
        private String mTrueFloor;

        /**
         * 转换
         * 
         * @param json jsonobject
         * @return
         */
        public static IndoorData parser(JSONObject json) {
            // Fed from optJSONObject("indoor_data"), so a missing key gives null here,
            // independently of the separate indoor_map flag.
            if (Util.isEmpty(json)) {
                return null;
            }
            IndoorData data = new IndoorData();
            data.setCPID(Util.filterEmpty(json.optString("cpid")));
            // optInt returns 0 when "floor" is absent, so a missing index cannot be told apart
            // from floor index 0.
            data.setFloor(json.optInt("floor"));
            data.setTrueFloor(Util.filterEmpty(json.optString("truefloor")));
            return data;
        }

        /**
         * 设置父poi id
         * 
         * @param cpid 父poi id
         */
        private void setCPID(String cpid) {
            this.mCPID = cpid;
        }

        /**
         * 设置floor
         * 
         * @param floor floor
         */
        private void setFloor(int floor) {
            this.mFloor = floor;
        }

        /**
         * 设置所在楼层
         * 
         * @param floor floor
         */
        private void setTrueFloor(String floor) {
            this.mTrueFloor = floor;
        }

        /**
         * 获取父poi id
         * 
         * @return 父poi id
         */
        public String getCPID() {
            return mCPID;
        }

        /**
         * 获取floor
         * 
         * @return floor
         */
        public int getFloor() {
            return mFloor;
        }

        /**
         * 获取所在楼层
         * 
         * @return 所在楼层
         */
        public String getTrueFloor() {
            return mTrueFloor;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n        室内地图 [");
            Util.createLine(buffer, "        父级POI id", getCPID());
            Util.createLine(buffer, "        楼层索引", getFloor());
            Util.createLine(buffer, "        所在楼层", getTrueFloor());
            buffer.append("\n         ]");
            return buffer.toString();
        }
    }

    /**
     * poi的照片
     */
    public static class Photo {
        /**
         * 标题
         */
        @SerializedName(value = "title")
        private String mTitle;
        /**
         * 链接地址
         */
        @SerializedName(value = "url")
        private String mUrl;

        /**
         * 解析
         * 
         * @param json json串
         * @return
         */
        private static Photo parser(JSONObject json) {
            // Null arrives when an array element is not a JSON object, and parserArray drops those
            // elements. Title and url are not filtered, so a missing key is stored as "".
            if (json == null) {
                return null;
            }
            Photo photo = new Photo();
            photo.setTitle(json.optString("title"));
            photo.setUrl(json.optString("url"));
            return photo;
        }

        /**
         * 解析
         * 
         * @param arrays json数组
         * @return 图片信息
         */
        public static List<Photo> parserArray(JSONArray arrays) {
            // A null or empty array gives null, not an empty list. Callers of getPhotos must
            // therefore handle null even when the service sent "photos": [].
            if (arrays == null || arrays.length() == 0) {
                return null;
            }
            int size = arrays.length();
            List<Photo> listPhoto = new ArrayList<Photo>();
            for (int i = 0; i < size; i++) {
                // optJSONObject returns null for non-object entries. Such entries are skipped, so
                // the result can be shorter than the input, e.g. [{...}, "x", {...}] yields two
                // photos.
                JSONObject json = arrays.optJSONObject(i);
                Photo photo = parser(json);
                if (photo != null) {
                    listPhoto.add(photo);
                }
            }
            return listPhoto;
        }

        /**
         * 设置标题
         * 
         * @param title 标题
         */
        private void setTitle(String title) {
            this.mTitle = title;
        }

        /**
         * 设置链接地址
         * 
         * @param url 地址
         */
        private void setUrl(String url) {
            this.mUrl = url;
        }

        /**
         * 获取标题
         * 
         * @return 标题
         */
        public String getTitle() {
            return mTitle;
        }

        /**
         * get url
         * 
         * @return 链接
         */
        public String getUrl() {
            return mUrl;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n        照片 [");
            Util.createLine(buffer, "        标题", getTitle());
            Util.createLine(buffer, "        链接地址", getUrl());
            buffer.append("\n         ]");
            return buffer.toString();
        }
    }

    /**
     * These four keys are shared by fromJson and toJson, which keeps the two symmetric. Changing
     * one of them changes both the written and the read form.
     */
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_ADDRESS = "address";
    private static final String JSON_KEY_LONG = "longitude";
    private static final String JSON_KEY_LAT = "latitude";
    @SerializedName(value = "id")
    private String mId;// POI的ID
    @SerializedName(value = "name")
    private String mName = null;// POI的名称
    @SerializedName(value = "type")
    protected String mType;// POI的类型
    @SerializedName(value = "typeCode")
    private String mTypeCode;// POI类型编码
    @SerializedName(value = "address")
    private String mAddress;// POI的地址
    @SerializedName(value = "district")
    private String mDistrict;// POI的街区信息
    @SerializedName(value = "adcode")
    private String mAdCode;// POI所在区域的编码
    @SerializedName(value = "tel")
    private String mTel;// POI的电话号码
    @SerializedName(value = "direction")
    private String mDirection;// POI的方向
    /**
     * -1 marks "no distance". parser also falls back to -1 when the key is missing, and toString
     * prints the distance only when it is above 0.
     */
    @SerializedName(value = "distance")
    private double mDistance = -1;// POI的距离中心点距离（单位：米）
    @SerializedName(value = "tag")
    private String mTag;// POI的特色内容
    @SerializedName(value = "businessInfoType")
    private String mBusinessInfoType;// 行业类型
    @SerializedName(value = "postcode")
    private String mPostcode;// 邮编
    @SerializedName(value = "website")
    private String mWebsite;// POI网址
    @SerializedName(value = "email")
    private String mEmail;// 邮箱
    @SerializedName(value = "pCode")
    private String mPCode;// 省份编码
    @SerializedName(value = "pName")
    private String mPName;// 省份名称
    @SerializedName(value = "cityName")
    private String mCityName;// 城市名
    @SerializedName(value = "citycode")
    private String mCityCode;// 城市编码
    @SerializedName(value = "adname")
    private String mADName;// 区域名称
    @SerializedName(value = "entrLocation")
    private Coordinate mEntrLocation;// 入口经纬度
    @SerializedName(value = "exitLocation")
    private Coordinate mExitLocation;// 出口经纬度
    @SerializedName(value = "naviPOIId")
    private String mNaviPOIId;// 地图编号
    @SerializedName(value = "gridCode")
    private String mGridCode;// 地理格ID
    @SerializedName(value = "alias")
    private String mAlias;// 别名
    @SerializedName(value = "businessArea")
    private String mBusinessArea;// 所在商圈
    @SerializedName(value = "parkingType")
    private String mParkingType;// 停车场类型
    @SerializedName(value = "hasIndoorMap")
    private boolean mHasIndoorMap;// 是否有室内地图
    @SerializedName(value = "indoorData")
    private IndoorData mIndoorData;// 室内地图相关数据
    @SerializedName(value = "businessDepthInfo")
    private BusinessDepthInfo mBusinessDepthInfo;// 商业深度信息
    @SerializedName(value = "photos")
    private List<Photo> mPhotos;// 照片

    /**
     * Leaves every field at its default: null strings and objects, distance -1, no indoor map and
     * unset coordinates in Coordinate. parser and fromJson start from this state.
     */
    public POI() {

    }

    /**
     * Delegates with a null name, so getName returns null for objects built this way.
     */
    public POI(double longitude, double latitude, String address) {
        this(longitude, latitude, null, address);
    }

    public POI(double longitude, double latitude, String name, String address) {
        super(longitude, latitude);
        setAddress(address);
        setName(name);
    }

    /**
     * The json argument must not be null, because the first optString call would throw
     * NullPointerException. Missing name or address become "", and missing coordinates become NaN
     * through optDouble.
     */
    public static POI fromJson(JSONObject json) {
        POI poi = new POI();
        poi.setName(json.optString(JSON_KEY_NAME));
        poi.setAddress(json.optString(JSON_KEY_ADDRESS));
        poi.setLatitude(json.optDouble(JSON_KEY_LAT));
        poi.setLongitude(json.optDouble(JSON_KEY_LONG));
        return poi;
    }

    /**
     * 解析接口获取的poi串
     * 
     * @param json json串
     * @return
     */
    public static POI parser(JSONObject json) {
        // A null json still yields a POI, with the defaults of the no-argument constructor.
        // parserArray depends on this to keep one entry per array element.
        POI poi = new POI();
        if (json != null) {
            // The id is stored only when non-empty, so a missing or blank "id" leaves mId null
            // rather than "".
            if (!TextUtils.isEmpty(json.optString("id"))) {
                poi.setId(json.optString("id"));
            }
            poi.setAddress(Util.filterEmpty(json.optString("address")));
            // Unlike address and tel, these values are stored raw, so a missing key becomes ""
            // rather than null.
            poi.setName(json.optString("name"));
            poi.setType(json.optString("type"));
            poi.setDistrict(json.optString("district"));
            poi.setAdCode(json.optString("adcode"));
            poi.setDirection(json.optString("direction"));
            // The business area is read twice, first from "businessarea" and later from
            // "business_area". setBusinessArea ignores empty strings, so the later key overrides
            // only when present and non-empty. For example, {"businessarea":"A"} keeps "A", and
            // adding "business_area":"B" yields "B".
            poi.setBusinessArea(json.optString("businessarea"));
            poi.setTel(Util.filterEmpty(json.optString("tel")));
            // The explicit fallback keeps the -1 sentinel for a missing distance; a plain
            // optDouble would give NaN.
            poi.setDistance(json.optDouble("distance", -1));
            poi.setTypeCode(json.optString("typecode"));
            // Location comes as "lon,lat" or "lon lat". For example, "116.397128,39.916527" splits
            // on the comma into two parts, giving longitude 116.397128 and latitude 39.916527. If
            // neither separator gives exactly two parts, the coordinates are left unset. A part
            // that is not a number makes Double.parseDouble throw NumberFormatException, which is
            // not caught here.
            String strLoc = json.optString("location");
            if (!Util.isEmpty(strLoc)) {
                String loc[] = strLoc.split(",");
                // The space split is tried only when the comma split does not give exactly two
                // parts.
                if (loc != null && loc.length != 2) {
                    loc = strLoc.split(" ");
                }
                if (loc.length == 2) {
                    // Part 0 is always the longitude and part 1 the latitude; both go through
                    // Coordinate.formatDouble6 before being stored.
                    poi.setLongitude(Coordinate.formatDouble6(Double.parseDouble(loc[0])));
                    poi.setLatitude(Coordinate.formatDouble6(Double.parseDouble(loc[1])));
                }
            }
            poi.setTag(Util.filterEmpty(json.optString("tag")));
            poi.setBusinessInfoType(Util.filterEmpty(json.optString("biz_type")));
            poi.setPostcode(Util.filterEmpty(json.optString("postcode")));
            poi.setWebsite(Util.filterEmpty(json.optString("website")));
            poi.setEmail(Util.filterEmpty(json.optString("email")));
            poi.setPCode(Util.filterEmpty(json.optString("pcode")));
            poi.setPName(Util.filterEmpty(json.optString("pname")));
            poi.setCityCode(Util.filterEmpty(json.optString("citycode")));
            poi.setCityName(Util.filterEmpty(json.optString("cityname")));
            poi.setADName(Util.filterEmpty(json.optString("adname")));
            // Entrance and exit locations are handed to Coordinate.parserProtocolString as raw
            // strings, so an absent key passes "" rather than null.
            poi.setEntrLocation(Coordinate.parserProtocolString(json.optString("entr_location")));
            poi.setExitLocation(Coordinate.parserProtocolString(json.optString("exit_location")));
            poi.setNaviPOIId(Util.filterEmpty(json.optString("navi_poiid")));
            poi.setGridCode(Util.filterEmpty(json.optString("gridcode")));
            poi.setAlias(Util.filterEmpty(json.optString("alias")));
            poi.setBusinessArea(json.optString("business_area"));
            poi.setParkingType(json.optString("parking_type"));
            // The flag is true only when "indoor_map" equals 1. A missing key gives optInt's 0 and
            // so false.
            poi.setHasIndoorMap(json.optInt("indoor_map") == 1);
            // Each nested parser receives null for a missing key, so these fields can be null on a
            // fully parsed POI.
            poi.setIndoorData(IndoorData.parser(json.optJSONObject("indoor_data")));
            poi.setBusinessDepthInfo(BusinessDepthInfo.parser(json.optJSONObject("biz_ext")));
            poi.setPhotos(Photo.parserArray(json.optJSONArray("photos")));
        }
        return poi;
    }

    /**
     * 解析
     * 
     * @param arrays json 数组
     * @return
     */
    public static List<POI> parserArray(JSONArray arrays) {
        // arrays must not be null, because length() is called on it directly.
        List<POI> listPoi = new ArrayList<POI>();
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = arrays.optJSONObject(i);
            // POI.parser accepts null, so non-object elements become default POIs rather than
            // being skipped. The list size always equals arrays.length(), unlike
            // Photo.parserArray, which drops such elements.
            POI item = POI.parser(json);
            listPoi.add(item);
        }
        return listPoi;
    }

    /**
     * 设置区域名称
     * 
     * @param name 名称
     */
    private void setADName(String name) {
        this.mADName = name;
    }

    /**
     * 设置行政区域编码
     * 
     * @param code 编码
     */
    private void setAdCode(String code) {
        this.mAdCode = code;
    }

    /**
     * 设置地址
     * 
     * @param address 地址
     * @return poi
     */
    private POI setAddress(String address) {
        this.mAddress = address;
        return this;
    }

    /**
     * 设置别名
     * 
     * @param alias 别名
     */
    private void setAlias(String alias) {
        this.mAlias = alias;
    }

    /**
     * 设置商圈
     * 
     * @param businessArea 商圈
     */
    private void setBusinessArea(String businessArea) {
        // An empty or null value is ignored, which lets parser read the business area from two
        // keys without the second, missing one erasing the first.
        if (!TextUtils.isEmpty(businessArea)) {
            this.mBusinessArea = businessArea;
        }
    }

    /**
     * 设置商业深度信息
     * 
     * @param info info
     */
    private void setBusinessDepthInfo(BusinessDepthInfo info) {
        this.mBusinessDepthInfo = info;
    }

    /**
     * 设置行业类型
     * 
     * @param businessInfoType businessInfoType
     */
    private void setBusinessInfoType(String businessInfoType) {
        this.mBusinessInfoType = businessInfoType;
    }

    /**
     * 设置城市编码
     * 
     * @param code 编码
     */
    private void setCityCode(String code) {
        this.mCityCode = code;
    }

    /**
     * 设置城市名
     * 
     * @param name 城市名
     */
    private void setCityName(String name) {
        this.mCityName = name;
    }

    /**
     * 设置方向
     * 
     * @param direction 方向
     */
    private void setDirection(String direction) {
        this.mDirection = direction;
    }

    /**
     * 设置距离
     * 
     * @param distance 距离
     * @return poi
     */
    private POI setDistance(double distance) {
        this.mDistance = distance;
        return this;
    }

    /**
     * 设置街区信息
     * 
     * @param district 街区
     */
    private void setDistrict(String district) {
        this.mDistrict = district;
    }

    /**
     * 设置邮箱
     * 
     * @param email 邮箱
     */
    private void setEmail(String email) {
        this.mEmail = email;
    }

    /**
     * 设置入口
     * 
     * @param coordinate 坐标
     */
    private void setEntrLocation(Coordinate coordinate) {
        this.mEntrLocation = coordinate;
    }

    /**
     * 设置出口经纬度
     * 
     * @param coordinate 出口经纬度
     */
    private void setExitLocation(Coordinate coordinate) {
        this.mExitLocation = coordinate;
    }

    /**
     * 设置地理格ID
     * 
     * @param gridcode 地理格ID
     */
    private void setGridCode(String gridcode) {
        this.mGridCode = gridcode;
    }

    /**
     * 设置是否有室内地图
     * 
     * @param hasIndoorMap 是否有室内地图
     */
    private void setHasIndoorMap(boolean hasIndoorMap) {
        this.mHasIndoorMap = hasIndoorMap;
    }

    /**
     * 设置id
     * 
     * @param id poi 的id
     * @return poi
     */
    private POI setId(String id) {
        this.mId = id;
        return this;
    }

    /**
     * 设置室内地图信息数据
     * 
     * @param dataIndoor dataIndoor
     */
    private void setIndoorData(IndoorData dataIndoor) {
        this.mIndoorData = dataIndoor;
    }

    /**
     * 设置名称
     * 
     * @param name name
     * @return poi
     */
    private POI setName(String name) {
        this.mName = name;
        return this;
    }

    /**
     * 设置地图编号
     * 
     * @param naviPOIId 地图编号
     */
    private void setNaviPOIId(String naviPOIId) {
        this.mNaviPOIId = naviPOIId;
    }

    /**
     * 设置省份编码
     * 
     * @param pCode code
     */
    private void setPCode(String pCode) {
        this.mPCode = pCode;
    }

    /**
     * 设置省份名称
     * 
     * @param pName pName
     */
    private void setPName(String pName) {
        this.mPName = pName;
    }

    /**
     * 设置停车场类型
     * 
     * @param type 类型
     */
    private void setParkingType(String type) {
        this.mParkingType = type;
    }

    /**
     * 设置照片列表
     * 
     * @param photos photos
     */
    private void setPhotos(List<Photo> photos) {
        this.mPhotos = photos;
    }

    /**
     * 设置poi的邮编
     * 
     * @param postcode poi的邮编
     */
    private void setPostcode(String postcode) {
        this.mPostcode = postcode;
    }

    /**
     * 设置tag
     * 
     * @param tag tag
     */
    private void setTag(String tag) {
        this.mTag = tag;
    }

    /**
     * 设置电话
     * 
     * @param tel poi的电话
     * @return poi
     */
    private POI setTel(String tel) {
        this.mTel = tel;
        return this;
    }

    /**
     * 设置类型
     * 
     * @param type type
     * @return poi
     */
    private POI setType(String type) {
        this.mType = type;
        return this;
    }

    /**
     * 设置类型编码
     * 
     * @param type 类型编码
     */
    private void setTypeCode(String type) {
        this.mTypeCode = type;
    }

    /**
     * 设置网址
     * 
     * @param website 网址
     */
    private void setWebsite(String website) {
        this.mWebsite = website;
    }

    /**
     * 获取区域名称
     * 
     * @return 区域名称
     */
    public String getADName() {
        return mADName;
    }

    /**
     * 获取区域编码
     * 
     * @return 区域编码
     */
    public String getAdCode() {
        return mAdCode;
    }

    /**
     * 获取poi地址
     * 
     * @return poi地址
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 获取别名
     * 
     * @return 别名
     */
    public String getAlias() {
        return mAlias;
    }

    /**
     * 获取商圈
     * 
     * @return 商圈
     */
    public String getBusinessArea() {
        return mBusinessArea;
    }

    /**
     * 获取商业深度信息
     * 
     * @return 商业深度信息
     */
    public BusinessDepthInfo getBusinessDepthInfo() {
        return mBusinessDepthInfo;
    }

    /**
     * 获取行业类型
     * 
     * @return 行业类型
     */
    public String getBusinessInfoType() {
        return mBusinessInfoType;
    }

    /**
     * 城市编码
     * 
     * @return 城市编码
     */
    public String getCityCode() {
        return mCityCode;
    }

    /**
     * 获取城市名
     * 
     * @return 城市名
     */
    public String getCityName() {
        return mCityName;
    }

    /**
     * 获取方向
     * 
     * @return 方向
     */
    public String getDirection() {
        return mDirection;
    }

    /**
     * 获取距离
     * 
     * @return 距离
     */
    public double getDistance() {
        return mDistance;
    }

    /**
     * 获取poi所在街区
     * 
     * @return 街区
     */
    public String getDistrict() {
        return mDistrict;
    }

    /**
     * 获取邮箱
     * 
     * @return 邮箱
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * 获取入口经纬度
     * 
     * @return 入口经纬度
     */
    public Coordinate getEntrLocation() {
        return mEntrLocation;
    }

    /**
     * 获取出口经纬度
     * 
     * @return 出口经纬度
     */
    public Coordinate getExitLocation() {
        return mExitLocation;
    }

    /**
     * 获取地理格
     * 
     * @return 地理格
     */
    public String getGridCode() {
        return mGridCode;
    }

    /**
     * 获取id
     * 
     * @return id
     */
    public String getId() {
        return mId;
    }

    /**
     * 获取室内地图相关数据
     * 
     * @return 室内地图相关数据
     */
    public IndoorData getIndoorData() {
        return mIndoorData;
    }

    /**
     * 获取名称
     * 
     * @return poi名称
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取地图编号
     * 
     * @return 地图编号
     */
    public String getNaviPOIId() {
        return mNaviPOIId;
    }

    /**
     * 获取省编码
     * 
     * @return 省编码
     */
    public String getPCode() {
        return mPCode;
    }

    /**
     * 获取省名称
     * 
     * @return 省名称
     */
    public String getPName() {
        return mPName;
    }

    /**
     * 获取停车场类型
     * 
     * @return 停车场类型
     */
    public String getParkingType() {
        return mParkingType;
    }

    /**
     * 获取照片列表
     * 
     * @return 照片列表
     */
    public List<Photo> getPhotos() {
        return mPhotos;
    }

    /**
     * 获取邮编
     * 
     * @return 邮编
     */
    public String getPostcode() {
        return mPostcode;
    }

    /**
     * 获取tag
     * 
     * @return tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * 获取poi的电话
     * 
     * @return poi的电话
     */
    public String getTel() {
        return mTel;
    }

    /**
     * 获取类型
     * 
     * @return 类型
     */
    public String getType() {
        return mType;
    }

    /**
     * 获取类型编码
     * 
     * @return 类型编码
     */
    public String getTypeCode() {
        return mTypeCode;
    }

    /**
     * 获取网址
     * 
     * @return poi网址
     */
    public String getWebsite() {
        return mWebsite;
    }

    /**
     * 是否有室内地图
     * 
     * @return boolean
     */
    public boolean hasIndoorMap() {
        return mHasIndoorMap;
    }

    /**
     * 将对象转换成json
     * 
     * @return json
     */
    public JSONObject toJson() {
        // Writes only the four fields that fromJson reads back. Any other parsed detail is lost in
        // a round trip.
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put throws JSONException for a NaN or infinite double. The exception is
            // swallowed, so an unset longitude leaves the object empty because the later puts are
            // skipped.
            json.put(JSON_KEY_LONG, getLongitude());
            json.put(JSON_KEY_LAT, getLatitude());
            // With org.json, putting a null value removes the key, so a null address or name is
            // simply absent from the output.
            json.put(JSON_KEY_ADDRESS, getAddress());
            json.put(JSON_KEY_NAME, getName());
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nPOI [");
        Util.createLine(buffer, "id", getId());
        Util.createLine(buffer, "地址", getAddress());
        Util.createLine(buffer, "名称", getName());
        Util.createLine(buffer, "POI类型", getType());
        Util.createLine(buffer, "POI类型编码", getTypeCode());
        Util.createLine(buffer, "区域编码", getAdCode());
        Util.createLine(buffer, "街区信息", getDistrict());
        Util.createLine(buffer, "所在商圈", getBusinessArea());
        Util.createLine(buffer, "方向", getDirection());
        Util.createLine(buffer, "电话", getTel());
        // Both the -1 sentinel and a distance of 0 leave this line out.
        if (getDistance() > 0) {
            Util.createLine(buffer, "离中心点距离（单位：米）", getDistance());
        }
        Util.createLine(buffer, "经度", getLongitude());
        Util.createLine(buffer, "纬度", getLatitude());
        Util.createLine(buffer, "POI的特色内容", getTag());
        Util.createLine(buffer, "行业类型", getBusinessInfoType());
        Util.createLine(buffer, "邮编", getPostcode());
        Util.createLine(buffer, "POI网址", getWebsite());
        Util.createLine(buffer, "邮箱", getEmail());
        Util.createLine(buffer, "省份编码", getPCode());
        Util.createLine(buffer, "省份名称", getPName());
        Util.createLine(buffer, "城市编码", getCityCode());
        Util.createLine(buffer, "城市名", getCityName());
        Util.createLine(buffer, "区域名称", getADName());
        // Null nested values are printed as "" so the labeled line still appears.
        Util.createLine(buffer, "入口经纬度", getEntrLocation() == null ? "" : getEntrLocation().toString());
        Util.createLine(buffer, "出口经纬度", getExitLocation() == null ? "" : getExitLocation().toString());
        Util.createLine(buffer, "地图编号", getNaviPOIId());
        Util.createLine(buffer, "地理格ID", getGridCode());
        Util.createLine(buffer, "别名", getAlias());
        Util.createLine(buffer, "所在商圈", getBusinessArea());
        Util.createLine(buffer, "停车场类型", getParkingType());
        Util.createLine(buffer, "是否有室内地图", hasIndoorMap());
        // Indoor data is printed only when the indoor_map flag is set, even if parser stored
        // indoor data without the flag.
        if (hasIndoorMap()) {
            Util.createLine(buffer, "室内地图相关数据", getIndoorData() == null ? "" : getIndoorData().toString());
        }
        // A null depth info and one whose rating and cost are both empty print the same blank
        // value.
        Util.createLine(
                buffer,
                "商业深度信息",
                getBusinessDepthInfo() == null || getBusinessDepthInfo().isEmpty()
                        ? "" : getBusinessDepthInfo().toString());

        // The photo list is printed with List.toString, which calls Photo.toString on each
        // element.
        Util.createLine(buffer, "照片列表", getPhotos() == null ? "" : getPhotos().toString());

        buffer.append("\n ]\n");
        return buffer.toString();
    }

}
