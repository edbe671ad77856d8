/*
 * Holds one restriction rule read from JSON. Text fields are copied directly, area and line
 * geometry are passed as raw strings to Area.parserArray and Line.parserArray, and the center
 * point goes to Coordinate.parserProtocolString. parserArray turns a JSON array into a list of
 * rules, and toString gives a readable summary with the HTML description rendered as text.
 */
package com.autonavi.its.protocol.model;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rule {
    private String mId;//规则ID
    private String mPolicy;//策略
    private String mTime;//限行时间段
    private String mSummary;//规则摘要
    /**
     * -1 when the reply has no ring value; toString counts only 1 as true.
     */
    private int mRing;//是否包含环状限行区域,1：包含
    private String mDesc;//详细描述
    private Coordinate mCenterPoint; // 外包矩形中心点坐标
    private List<Area> mAreas; // 多个面数据
    private List<Line> mLines; // 多条线数据

    public Rule() {
    }

    /**
     * Returns null only for a null object; keys missing from the reply become empty strings
     * through optString.
     */
    public static Rule parser(JSONObject data) {
        if (data == null)
            return null;

        final Rule rule = new Rule();
        rule.setAreas(Area.parserArray(data.optString("area")));
        rule.setCenterPoint(Coordinate.parserProtocolString(data.optString("centerpoint")));
        rule.setDesc(data.optString("desc"));
        rule.setId(data.optString("id"));
        rule.setLines(Line.parserArray(data.optString("line")));
        rule.setPolicy(data.optString("policyname"));
        // -1 marks a ring value that is absent or not an integer, so it cannot be read as 1.
        rule.setIsRing(data.optInt("ring", -1));
        rule.setSummary(data.optString("summary"));
        rule.setTime(data.optString("time"));
        return rule;
    }

    /**
     * Gives null, not an empty list, for a null or empty array. Entries that are not JSON objects
     * reach parser as null, come back null and are dropped, so the list can be shorter than the
     * array, or empty.
     */
    public static List<Rule> parserArray(JSONArray array) {
        if (array == null || array.length() == 0)
            return null;

        List<Rule> rules = new ArrayList<Rule>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            final Rule rule = parser(array.optJSONObject(i));
            if (rule != null)
                rules.add(rule);
        }
        return rules;
    }

    public List<Area> getAreas() {
        return mAreas;
    }

    public Coordinate getCenterPoint() {
        return mCenterPoint;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getId() {
        return mId;
    }

    public List<Line> getLines() {
        return mLines;
    }

    public String getPolicy() {
        return mPolicy;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getTime() {
        return mTime;
    }

    public int ring() {
        return mRing;
    }

    /**
     * Setters are protected, so a subclass can fill a rule outside parser.
     */
    protected void setAreas(List<Area> areas) {
        this.mAreas = areas;
    }

    protected void setCenterPoint(Coordinate centerPoint) {
        this.mCenterPoint = centerPoint;
    }

    protected void setDesc(String desc) {
        this.mDesc = desc;
    }

    protected void setId(String id) {
        this.mId = id;
    }

    protected void setIsRing(int ring) {
        this.mRing = ring;
    }

    protected void setLines(List<Line> lines) {
        this.mLines = lines;
    }

    protected void setPolicy(String policy) {
        this.mPolicy = policy;
    }

    protected void setSummary(String summary) {
        this.mSummary = summary;
    }

    protected void setTime(String time) {
        this.mTime = time;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n       规则:[");
        buffer.append("\n             id:" + getId());
        buffer.append("\n             策略:" + getPolicy());
        buffer.append("\n             是否包含环状限行区域:" + (ring() == 1));
        buffer.append("\n             限行时间段:" + getTime());
        buffer.append("\n             概要:" + getSummary());
        // Html.fromHtml turns markup in desc into styled text before it is appended.
        buffer.append("\n             详细描述 :" + Html.fromHtml(getDesc()));
        buffer.append("\n             线面数据外包矩形中心点 :" + getCenterPoint());
        // Geometry is only flagged as present; no coordinates are printed.
        if (getAreas() != null)
            buffer.append("\n             面状的限行:描述坐标集合列表......");
        if (getLines() != null)
            buffer.append("\n             线状的限行:描述坐标集合列表......");
        buffer.append("\n] ");
        return buffer.toString();
    }
}
