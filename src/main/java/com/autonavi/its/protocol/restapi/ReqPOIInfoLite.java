/*
 * Queries the aisle mapapi/poi/infolite endpoint for POIs around a point and parses the poi_list
 * reply into POILite objects. The constructor stores each argument and immediately turns it into
 * query parameters, including three fixed values. The public setters therefore change only the
 * stored fields, not what was already added. dealBusinessData reads code and message instead of
 * status and info, and accepts two success codes.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.model.POILite;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 标注版POI搜索请求类
 * <p>
 */
public class ReqPOIInfoLite extends BaseRequest {

    /**
     * 请求类型
     */
    public static final String TYPE = "ReqPOIInfoLite";

    /**
     * 请求地址
     */
    private static final String URL = RESTUrlConfig.BASE_URL_AISLE + "mapapi/poi/infolite?";

    /**
     * 经度
     */
    private double mLongitude;

    /**
     * 纬度
     */
    private double mLatitude;

    /**
     * 需要获取的poi的分类id，由｜隔开
     */
    private String mCategory;

    /**
     * 搜索半径
     */
    private int mRange;

    /**
     * 第几页
     */
    private int mPageNum;

    /**
     * 返回结果的数量
     */
    private int mPageSize;

    /**
     * 排序规则
     */
    private int mSortRule;

    /**
     * 根据关键字实现poi搜索
     */
    private String mKeywords;

    /**
     * 标注版的POI列表
     */
    private List<POILite> mPOIList;

    /**
     * 构造函数<br/>
     *
     * @param userkey  开发者key
     * @param lon      经度
     * @param lat      纬度
     * @param category 分类id，由“|”隔开
     * @param range    搜索半径
     * @param pagenum  第几页，不大于0时不传
     * @param pagesize 返回记录的条数，不大于0时不传
     * @param sortrule 排序规则
     * @param keywords 关键字，实现poi搜索
     */
    public ReqPOIInfoLite(String userkey, double lon, double lat, String category, int range, int pagenum, int
            pagesize, int sortrule, String keywords) {
        setUserKey(userkey);
        setLongitude(lon);
        setLatitude(lat);
        setCategory(category);
        setRange(range);
        setPageNum(pagenum);
        setPageSize(pagesize);
        setSortRule(sortrule);
        setKeywords(keywords);

        // 必备参数
        addParams("key", getUserKey());
        // Coordinates, category, range and sort rule are always added as given, with no validity
        // check or formatting in this class.
        addParams("longitude", getLongitude());
        addParams("latitude", getLatitude());
        addParams("category", getCategory());
        addParams("range", getRange());
        // A page number or page size of zero or less is omitted instead of sent.
        if (getPageNum() > 0) {
            addParams("pagenum", getPageNum());
        }
        if (getPageSize() > 0) {
            addParams("pagesize", getPageSize());
        }
        addParams("sort_rule", getSortRule());
        // Keywords are optional and skipped when null or empty.
        if (!TextUtils.isEmpty(getKeywords())) {
            addParams("keywords", getKeywords());
        }
        // Fixed values sent with every request of this type, whatever the arguments.
        addParams("query_type", "RQBXY");
        addParams("version", "2.13");
        addParams("scenario", "2");
    }

    /**
     * 获取当前请求对应的URL
     */
    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * 获取当前请求类别
     */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * 处理具体业务数据
     */
    @Override
    public void dealBusinessData(String responseStr) {
        // Parses the responseStr argument; a null or empty one is a failure.
        if (TextUtils.isEmpty(responseStr)) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }
        try {
            JSONObject json = new JSONObject(responseStr);
            // A missing code is -1, and both 1 and 7 count as success.
            int code = json.optInt("code", -1);
            setCode(code);
            setIsBusinessSuccess(code == 1 || code == 7);
            setMsg(json.optString("message"));
            if (isBusinessSuccess()) {
                JSONArray poiJsonArr = json.optJSONArray("poi_list");
                // mPOIList is only set here or through setPOIList, so it stays null until a
                // successful reply is parsed.
                setPOIList(POILite.parserArray(poiJsonArr));
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Changes only the field; the longitude parameter added in the constructor keeps its old
     * value, and the same holds for the other setters.
     */
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public int getRange() {
        return mRange;
    }

    public void setRange(int range) {
        this.mRange = range;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public int getSortRule() {
        return mSortRule;
    }

    public void setSortRule(int sortRule) {
        this.mSortRule = sortRule;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String keywords) {
        this.mKeywords = keywords;
    }

    public List<POILite> getPOIList() {
        return mPOIList;
    }

    public void setPOIList(List<POILite> poiList) {
        this.mPOIList = poiList;
    }

}
