/*
 * Holds a city's code and name, mapped by Gson from the keys code and name, or built by parser
 * from a JSON object's adcode and cityname keys.
 */
package com.autonavi.its.protocol.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 基本功能描述： 城市
 */

public class City {

    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;

    public City() {

    }

    public City(String code, String name) {
        setCode(code);
        setName(name);
    }

    /**
     * A null JSON object yields a City whose code and name are both null.
     */
    public static City parser(JSONObject jsonObject) {
        City cityInfo = new City();

        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so a missing adcode or cityname
            // sets the field to an empty string rather than leaving it null.
            if (jsonObject.optString("adcode") != null) {
                cityInfo.setCode(jsonObject.optString("adcode"));
            }
            if (jsonObject.optString("cityname") != null) {
                cityInfo.setName(jsonObject.optString("cityname"));
            }
        }

        return cityInfo;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nCity:[").append(getName()).append(" ").append(getCode()).append("] ");
        return buffer.toString();
    }
}
