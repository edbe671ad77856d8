/*
 * Builds a keyword place search against the v3 place/text endpoint and turns the reply into a
 * suggestion object plus a list of POIs. The constructors store their arguments, then add key and
 * keywords plus any optional types, city, extensions, page and offset parameters. Paging values
 * are clamped to fixed limits, and the SDK header is set. dealBusinessData later parses the
 * response content held by the base request and appends each parsed POI to mPOIList, which
 * getPoiList exposes.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.POI;
import com.autonavi.its.protocol.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 关键字搜索请求类
 * <p>
 */
public class ReqKeywordSearch extends BaseRequest {

    /**
     * 请求类型
     */
    public static final String TYPE = "ReqKeywordSearch";

    /**
     * 请求地址
     */
    private static final String URL = RESTUrlConfig.BASE_URL_V3 + "place/text?";

    /**
     * 搜索的关键词[必填参数]
     */
    private String mKeyword;

    /**
     * 搜索POI的类型[非必填]
     * <p>
     * 如需指定多个分类，分类间可用'|'分割
     */
    private String mPOITypes;

    /**
     * 搜索城市[非必填]
     */
    private String mCity;

    /**
     * 是否返回POI详细信息[非必填]<br/>
     * true 时请求参数 extensions 为 all
     */
    private boolean mIsGetDetail;

    /**
     * 需要第几页数据[非必填]<br/>
     * 最大为100
     */
    private int mPageIndex;

    /**
     * 每页需要显示的数据条数[非必填]<br/>
     * 最大为25
     */
    private int mPageSize;

    /**
     * 搜索提示
     */
    private Suggestion mSuggestion;

    /**
     * POI的list
     *
     * @see POI
     */
    private List<POI> mPOIList = new ArrayList<POI>();

    /**
     * 构造函数<br/>
     *
     * @param userKey   开发者key
     * @param keyword   关键字
     * @param city      城市
     * @param pageIndex 第几页数据
     * @param pageSize  每页数据条数
     */
    public ReqKeywordSearch(String userKey, String keyword, String city, int pageIndex, int pageSize) {
        // Convenience form with no POI type filter and detail always requested, so extensions=all
        // is sent.
        this(userKey, keyword, null, city, true, pageIndex, pageSize);
    }

    /**
     * 构造函数
     *
     * @param userKey    开发者key
     * @param keyword   关键字, String, 搜索关键字
     *                   <p>is_must 必须
     * @param poiTypes  POI类型,   String, 搜索POI类型，多个分类间可用'|'分割
     *                   <p>is_must 非必须
     * @param city       城市,     String
     *                   <p>is_must 非必须
     * @param isGetDetail boolean, 是否需要详细信息
     *                   <p>is_must 非必须
     * @param pageIndex  int,     第几页数据[1-100]
     * @param pageSize   int,     每页需要显示的数据条数
     *                   <p>   [1-25]
     */
    public ReqKeywordSearch(String userKey, String keyword, String poiTypes, String city, boolean isGetDetail, int
            pageIndex, int pageSize) {
        setUserKey(userKey);
        setKeyword(keyword);
        setPOITypes(poiTypes);
        setCity(city);
        setIsGetDetail(isGetDetail);
        setPageIndex(pageIndex);
        setPageSize(pageSize);

        // 必备参数
        addParams("key", getUserKey());
        addParams("keywords", getKeyword());
        // Null or empty types and city are left out of the query.
        if (!TextUtils.isEmpty(getPOITypes())) {
            addParams("types", getPOITypes());
        }
        if (!TextUtils.isEmpty(getCity())) {
            addParams("city", getCity());
        }
        // When detail is not requested, no extensions parameter is sent at all rather than a
        // different value.
        if (isGetDetail()) {
            addParams("extensions", "all");
        }
        // Page numbers below 1 are omitted and those above 100 are capped: 0 sends nothing and 150
        // sends page=100. mPageIndex keeps the raw value.
        if (pageIndex >= 1) {
            addParams("page", (pageIndex > 100) ? 100 : pageIndex);
        }
        // Page size follows the same rule with a cap of 25, so 30 sends offset=25 while
        // getPageSize still returns 30.
        if (pageSize >= 1) {
            addParams("offset", (pageSize > 25) ? 25 : pageSize);
        }

        // 设置Header
        setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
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
        // The body is read from getResponseContent rather than from the responseStr argument. An
        // empty body is a failure with no status code set.
        if (TextUtils.isEmpty(getResponseContent())) {
            setIsBusinessSuccess(false);
            setResponseContent("请求失败！");
            return;
        }
        try {
            JSONObject responseJson = new JSONObject(getResponseContent());

            // A missing status gives -1, and only 1 is success.
            int code = responseJson.optInt("status", -1);
            setCode(code);
            setIsBusinessSuccess(code == 1);
            setMsg(responseJson.optString("info"));

            if (isBusinessSuccess()) {
                // The suggestion is parsed only on success, so getSuggestion stays null otherwise.
                setSuggestion(Suggestion.parser(responseJson.optJSONObject("suggestion")));
                JSONArray poiJSONArray = responseJson.optJSONArray("pois");
                // A missing or empty pois array leaves the list as it was.
                if (poiJSONArray != null && poiJSONArray.length() > 0) {
                    int poiJSONArrayLength = poiJSONArray.length();
                    for (int i = 0; i < poiJSONArrayLength; i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then flags failure, but POIs added before that element stay in the list.
                        JSONObject poiJSONObj = poiJSONArray.getJSONObject(i);

                        addPOI(POI.parser(poiJSONObj));
                    }
                }
            }
        } catch (JSONException e) {
            setException(e);
            setIsBusinessSuccess(false);
        }
    }

    private void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    private void setPOITypes(String poiTypes) {
        this.mPOITypes = poiTypes;
    }

    public String getPOITypes() {
        return mPOITypes;
    }

    private void setCity(String city) {
        this.mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    private void setIsGetDetail(boolean isGetDetail) {
        this.mIsGetDetail = isGetDetail;
    }

    public boolean isGetDetail() {
        return mIsGetDetail;
    }

    private void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    private void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 设置搜索提示
     *
     * @param suggestion 搜索提示
     */
    private void setSuggestion(Suggestion suggestion) {
        this.mSuggestion = suggestion;
    }

    /**
     * 获取搜索提示
     *
     * @return 搜索提示
     */
    public Suggestion getSuggestion() {
        return mSuggestion;
    }

    /**
     * 添加POI
     *
     * @param poi POI
     */
    private void addPOI(POI poi) {
        // Appends rather than replaces, so parsing twice on the same request accumulates POIs.
        this.mPOIList.add(poi);
    }

    /**
     * 获取POI列表
     *
     * @return POI列表
     */
    public List<POI> getPoiList() {
        // Returns the internal list itself; it starts empty and is only ever appended to, so it is
        // never null.
        return this.mPOIList;
    }

}
