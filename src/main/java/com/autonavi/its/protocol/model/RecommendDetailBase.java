/*
 * Holds the fields shared by recommendation detail records and fills them from a JSON object
 * through baseParser, a protected method that subclasses can call. Most string fields pass through
 * filterEmpty first, so the literal markers "[ ]" and "[]" become "". baseToString renders the
 * same fields for a subclass's toString. The setters are protected, so outside code reads these
 * values but does not change them.
 */
package com.autonavi.its.protocol.model;

import org.json.JSONObject;

public class RecommendDetailBase {
	public static final String TYPE_TRAFFIC_EVENT = "TRAFFIC_EVENT";
	public static final String TYPE_WEATHER_EVENT = "WEATHER_EVENT";
	public static final String TYPE_BUS_EVENT = "BUS_EVENT";
	public static final String TYPE_TRAFFIC_STATUS = "TRAFFIC_STATUS";

	private static final String EMPTY_CONTENT_1 = "[ ]";
	private static final String EMPTY_CONTENT_2 = "[]";
	private static final String EMPTY = "";

	private String mADCode;
	private String mBrief;
	private String mChildType;
	private String mContent;
	private String mDesc;

	private int mEmergency;
	private String mEndDate;
	private String mEndTime;
	private String mIcon;
	private String mId;
	private Coordinate mLocation;
	private int mReliability;
	private String mStartDate;
	private String mStartTime;
	private String mSubject;
	private String mTargetUrl;
	private String mType;

	/**
	 * A null jsonObj throws NullPointerException. optString gives "" for missing keys, so string
	 * fields end up empty rather than null.
	 */
	protected void baseParser(JSONObject jsonObj) {
		setType(filterEmpty(jsonObj.optString("type")));
		setId(filterEmpty(jsonObj.optString("id")));
		setADCode(filterEmpty(jsonObj.optString("adcode")));
		setChildType(filterEmpty(jsonObj.optString("childtype")));
		setDesc(filterEmpty(jsonObj.optString("typedesc")));
		setStartDate(filterEmpty(jsonObj.optString("startdate")));
		setStartTime(filterEmpty(jsonObj.optString("starttime")));
		setEndDate(filterEmpty(jsonObj.optString("enddate")));
		setEndTime(filterEmpty(jsonObj.optString("endtime")));
		setIcon(filterEmpty(jsonObj.optString("icon")));
		setBrief(filterEmpty(jsonObj.optString("brief")));
		setContent(filterEmpty(jsonObj.optString("content")));
		// The location text is filtered before parsing, so "[]" reaches
		// Coordinate.parserProtocolString as "".
		Coordinate coordinate = Coordinate.parserProtocolString(filterEmpty(jsonObj.optString("location")));
		setLocation(coordinate);
		setSubject(filterEmpty(jsonObj.optString("subject")));
		// optInt gives 0 when reliability or emergency is missing or not numeric.
		setReliability(jsonObj.optInt("reliability"));
		setEmergency(jsonObj.optInt("emergency"));
		// targeturl is not passed through filterEmpty, so a "[]" value is kept as is.
		setTargetUrl(jsonObj.optString("targeturl"));
	}

	protected String baseToString() {
		StringBuffer result = new StringBuffer();
		result.append("\n   type: " + getType());
		result.append("\n   id:" + getId());
		result.append("\n   adcode:" + getADCode());
		result.append("\n   childType:" + getChildType());
		result.append("\n   desc:" + getDesc());
		result.append("\n   startDate:" + getStartDate());
		result.append("\n   startTime:" + getStartTime());
		result.append("\n   endDate:" + getEndDate());
		result.append("\n   endTime:" + getEndTime());
		result.append("\n   icon:" + getIcon());
		result.append("\n   brief:" + getBrief());
		result.append("\n   content:" + getContent());
		result.append("\n   location:" + getLocation());
		result.append("\n   subject:" + getSubject());
		result.append("\n   reliability:" + getReliability());
		result.append("\n   emergency:" + getEmergency());
		result.append("\n   targetUrl:" + getTargetUrl());
		return result.toString();
	}

	/**
	 * Only exact matches are replaced: "[ ]" and "[]" become "", while "[  ]" with two spaces is
	 * returned unchanged, and null passes through as null.
	 */
	protected String filterEmpty(String value) {
		if (EMPTY_CONTENT_1.equals(value) || EMPTY_CONTENT_2.equals(value)) {
			return EMPTY;
		}
		return value;
	}

	public String getADCode() {
		return mADCode;
	}

	public String getBrief() {
		return mBrief;
	}

	public String getChildType() {
		return mChildType;
	}

	public String getContent() {
		return mContent;
	}

	public String getDesc() {
		return mDesc;
	}

	public int getEmergency() {
		return mEmergency;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public String getIcon() {
		return mIcon;
	}

	public String getId() {
		return mId;
	}

	public Coordinate getLocation() {
		return mLocation;
	}

	public int getReliability() {
		return mReliability;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getSubject() {
		return mSubject;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public String getType() {
		return mType;
	}

	protected void setADCode(String adCode) {
		mADCode = adCode;
	}

	protected void setBrief(String brief) {
		mBrief = brief;
	}

	protected void setChildType(String childType) {
		mChildType = childType;
	}

	protected void setContent(String content) {
		mContent = content;
	}

	protected void setDesc(String desc) {
		mDesc = desc;
	}

	protected void setEmergency(int emergency) {
		mEmergency = emergency;
	}

	protected void setEndDate(String endDate) {
		mEndDate = endDate;
	}

	protected void setEndTime(String endTime) {
		mEndTime = endTime;
	}

	protected void setIcon(String icon) {
		mIcon = icon;
	}

	protected void setId(String id) {
		mId = id;
	}

	protected void setLocation(Coordinate location) {
		mLocation = location;
	}

	protected void setReliability(int reliability) {
		mReliability = reliability;
	}

	protected void setStartDate(String startDate) {
		mStartDate = startDate;
	}

	protected void setStartTime(String startTime) {
		mStartTime = startTime;
	}

	protected void setSubject(String subject) {
		mSubject = subject;
	}

	protected void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	protected void setType(String type) {
		mType = type;
	}
}
