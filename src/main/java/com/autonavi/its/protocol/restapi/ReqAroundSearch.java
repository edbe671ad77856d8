/*
 * Builds a nearby-place search request around one coordinate and parses the places returned for
 * it. Every constructor funnels into the full one, which checks the coordinate, stores each
 * argument in its field, then turns each usable argument into a query parameter and sets the
 * request header. The fields therefore keep the raw values while the parameters hold the filtered
 * or clamped ones. When the response arrives, dealBusinessData reads its status and message and
 * appends each returned place to the list that getPoiList exposes.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.common.restapi.APIUtil;
import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.Coordinate;
import com.autonavi.its.protocol.model.POI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边搜索<br>
 *使用此方法：需要提交请求的地理位置的“经度,纬度”坐标作为参数.
 */
public class ReqAroundSearch extends BaseRequest {
	/**
	 * 按距离从近到远排序
	 * 
	 */
	public static final String SORT_TYPE_DISTANCE = "distance";

	/**
	 * 综合排序
	 * 
	 */
	public static final String SORT_TYPE_WEIGHT = "weight";

	/**
	 * 请求type 
	 */
	public static final String TYPE = "ReqAroundSearch";
	
	private static final String URL = RESTUrlConfig.BASE_URL_V3 + "place/around?";

	private double mLatitude;
	private double mLongitude;
	private String mPOITypes;
	private String mCity;
	private String mSortRule;
	private int mRadius;
	private int mPageIndex;
	private int mPageSize;
	private boolean mIsGetDetail;
	private String[] mKeywords;

	/**
	 * Never cleared, so each call to dealBusinessData appends to what earlier calls added.
	 */
	private List<POI> mPOIList = new ArrayList<POI>();

	/**
	 * 周边搜索构造函数<br>
	 * 不限制POI类型，并返回详细信息。
	 * 
	 * @param userKey
	 *            用户Key
	 * @param longitude
	 *            经度坐标
	 * @param latitude
	 *            纬度坐标
	 * @param city
	 *            &nbsp;城市名称
	 * @param radius
	 *            搜索半径
	 * @param pageIndex
	 *            搜索页码，最大取100
	 * @param pageSize
	 *            单页记录数，最大取25
	 * @param sortRule
	 *            排序规则：常量ReqAroundSearch.SORT_TYPE_DISTANCE 或 ReqAroundSearch.SORT_TYPE_WEIGHT
	 * @param keywords
	 *            搜索关键字
	 * @throws IllegalArgumentException
	 */
	public ReqAroundSearch(String userKey, double longitude, double latitude, String city, int radius, int pageIndex, int pageSize, String sortRule,
			String... keywords) throws IllegalArgumentException {
		// Passes null POI types and always asks for detail, so "extensions=all" is sent.
		this(userKey, longitude, latitude, null, city, radius, pageIndex, pageSize, sortRule, true, keywords);
	}

	/**
	 * 周边搜索构造函数<br>
	 * 
	 * @param userKey
	 *            用户Key
	 * @param longitude
	 *            经度坐标
	 * @param latitude
	 *            纬度坐标
	 * @param poiTypes
	 *            POI类型
	 * @param city
	 *            &nbsp;城市名称
	 * @param radius
	 *            搜索半径
	 * @param pageIndex
	 *            搜索页码，最大取100
	 * @param pageSize
	 *            单页记录数，最大取25
	 * @param sortRule
	 *            排序规则：常量ReqAroundSearch.SORT_TYPE_DISTANCE 或 ReqAroundSearch.SORT_TYPE_WEIGHT
	 * @param isGetDetail
	 *            是否返回详细信息
	 * @param keywords
	 *            搜索关键字，以“|”连接后提交
	 * @throws IllegalArgumentException
	 *            经纬度无效时
	 */
	public ReqAroundSearch(String userKey, double longitude, double latitude, String poiTypes, String city, int radius, int pageIndex, int pageSize, String sortRule,
			boolean isGetDetail, String... keywords) throws IllegalArgumentException {
		// Validation comes before any field is set, so a rejected coordinate throws before
		// anything is stored or added as a parameter.
		if (!Util.isLongLatiValid(longitude, latitude)) {
			throw new IllegalArgumentException("Invalid longitude or latitude!");
		}
		setUserKey(userKey);
		setLongitude(longitude);
		setLatitude(latitude);
		setPOITypes(poiTypes);
		setCity(city);
		setRadius(radius);
		setPageIndex(pageIndex);
		setPageSize(pageSize);
		setSortRule(sortRule);
		setIsGetDetail(isGetDetail);
		setKeywords(keywords);
		
		addParams("key", getUserKey());
		// Longitude comes first, then latitude, each through Coordinate.formatDouble6, joined by a
		// comma.
		addParams("location", Coordinate.formatDouble6(longitude) +","+ Coordinate.formatDouble6(latitude));
		// An empty value, or the literal text "null" in any letter case, is left out rather than
		// sent.
		if (!TextUtils.isEmpty(getPOITypes()) && !"null".equalsIgnoreCase(getPOITypes())) {
			addParams("types", getPOITypes());
		}
		if (!TextUtils.isEmpty(city) && !"null".equalsIgnoreCase(city)) {
			addParams("city", city);
		}
		// A radius of zero or less is omitted.
		if (radius >0) {
			addParams("radius", radius);
		}
		// Only the two exact constants are sent; any other value, including a different letter
		// case such as "Distance", is dropped without error while the field still holds it.
		if (!TextUtils.isEmpty(sortRule) && !"null".equalsIgnoreCase(sortRule) && (ReqAroundSearch.SORT_TYPE_DISTANCE.equals(sortRule) || ReqAroundSearch.SORT_TYPE_WEIGHT.equals(sortRule))) {
			addParams("sortrule", sortRule);
		}
		if (isGetDetail()) {
			addParams("extensions", "all");
		}
		// Pages below 1 are omitted and pages above 100 are capped: 150 is sent as 100, though
		// getPageIndex still returns 150.
		if (pageIndex >= 1) {
			addParams("page", (pageIndex > 100) ?  100 : pageIndex);
		}
		// Page size follows the same rule with a cap of 25: 30 is sent as 25, and 0 is omitted.
		if (pageSize >= 1) {
			addParams("offset", (pageSize > 25) ? 25 : pageSize);
		}
		if (getKeywords() != null && getKeywords().length > 0) {
			// Keywords are joined with "|" and no trailing separator, so {"a","b","c"} becomes
			// "a|b|c".
			StringBuffer content = new StringBuffer();
			for (int i = 0; i < getKeywords().length; i++) {
				content.append(getKeywords()[i]);
				if (i != getKeywords().length - 1) {
					content.append("|");
				}
			}
			addParams("keywords", content.toString());
		}
		setHeader(APIUtil.getHeader(RequestManager.getAppContext(), RESTUrlConfig.SDK_NAME, RESTUrlConfig.SDK_VERSION));
	}

	/**
	 * 周边搜索构造函数<br>
	 * 默认搜索半径3000，第1页，每页20条，按距离排序。
	 * 
	 * @param userKey
	 *            用户Key
	 * @param longitude
	 *            经度坐标
	 * @param latitude
	 *            纬度坐标
	 * @param city
	 *            &nbsp;城市名称
	 * @param keywords
	 *            搜索关键字
	 * @throws IllegalArgumentException
	 */
	public ReqAroundSearch(String userKey, double longitude, double latitude, String city , String... keywords) throws IllegalArgumentException {
		this(userKey, longitude, latitude, city, 3000, 1, 20, ReqAroundSearch.SORT_TYPE_DISTANCE, keywords);
	}

	private void addPOI(POI poi) {
		mPOIList.add(poi);
	}

	@Override
	public void dealBusinessData(String response) {
		// An empty or null response fails the request without setting the code or message.
		if(TextUtils.isEmpty(response)){
			setIsBusinessSuccess(false);
			setResponseContent("请求失败！");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			int requestCode = jsonObject.optInt("status", -1);
			setCode(requestCode);
			// Only status 1 counts as success; a missing status becomes -1 and therefore failure.
			setIsBusinessSuccess(requestCode == 1);
			setMsg(jsonObject.optString("info"));
			if (isBusinessSuccess()) {
				JSONArray poiArray = jsonObject.optJSONArray("pois");
				// A missing or empty "pois" array still leaves a successful request, just with no
				// places.
				if (poiArray != null && poiArray.length() > 0) {
					int len = poiArray.length();
					for (int i = 0; i < len; i++) {
						// getJSONObject throws when an element is not an object. The catch then
						// marks failure, but places added before it stay in the list and the code
						// and message already set are kept.
						JSONObject poiObject = poiArray.getJSONObject(i);
						addPOI(POI.parser(poiObject));
					}
				}
			}
		} catch (JSONException e) {
			setException(e);
			setIsBusinessSuccess(false);
		}
	}

	public String getCity() {
		return mCity;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	private String[] getKeywords() {
		return mKeywords;
	}

	public String getPOITypes() {
		return mPOITypes;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public List<POI> getPoiList() {
		return mPOIList;
	}

	public int getRadius() {
		return mRadius;
	}

	public String getSortRule() {
		return mSortRule;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	private void setCity(String city) {
		this.mCity = city;
	}

	public boolean isGetDetail() {
		return mIsGetDetail;
	}

	private void setIsGetDetail(boolean isGetDetail) {
		this.mIsGetDetail = isGetDetail;
	}

	private void setKeywords(String[] keywords) {
		this.mKeywords = keywords;
	}

	private void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	private void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	private void setPOITypes(String poiTypes) {
		this.mPOITypes = poiTypes;
	}

	private void setPageIndex(int pageIndex) {
		this.mPageIndex = pageIndex;
	}

	private void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	private void setRadius(int radius) {
		this.mRadius = radius;
	}

	/**
	 * Only updates the field; the sortrule parameter was already decided in the constructor.
	 */
	public void setSortRule(String sortRule) {
		this.mSortRule = sortRule;
	}
}
