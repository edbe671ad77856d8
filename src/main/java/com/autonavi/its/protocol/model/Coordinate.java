/*
 * Represents a longitude/latitude pair and converts lists of them to and from a text form. In that
 * form, points are separated by ';' and each point is written longitude first, then latitude.
 * Parsing and serializing both pass each value through formatDouble6. Equality compares the two
 * doubles exactly, and hashCode hashes their concatenated string forms.
 */
package com.autonavi.its.protocol.model;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本功能描述： 点坐标类 <br>
 */

public class Coordinate {

    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;

    /**
     * The literal "[]" parses to an empty list instead of being read as a point.
     */
    private static final String EMPTY_CONTENT = "[]";

    protected Coordinate() {
        super();
    }

    public Coordinate(double longitude, double latitude) {
        super();
        setLongitude(longitude);
        setLatitude(latitude);
    }

    /**
     * Joins each point's getProtocolString with ';' and adds no trailing separator; null or empty
     * input gives an empty string.
     */
    public static String arrayToProtocolString(List<Coordinate> positionArray) {

        if (positionArray == null || positionArray.size() == 0) {
            return "";
        }
        StringBuffer protocolString = new StringBuffer();
        int count = positionArray.size();
        // 获取空间坐标的字符串表示
        Coordinate pointObject = null;
        for (int i = 0; i < count; i++) {
            pointObject = positionArray.get(i);
            protocolString.append(pointObject.getProtocolString());
            if (i != count - 1) {
                protocolString.append(";");
            }
        }
        return protocolString.toString();
    }

    /**
     * 四舍五入小数点后6位
     *
     * @param value
     * @return
     */

    public static double formatDouble6(double value) {
        return Util.formatDouble6(value);
    }

    /**
     * Each ';'-separated piece is added as parsed, including any null that parserProtocolString
     * returns, so callers may meet null entries.
     */
    public static List<Coordinate> parserArray(String protocolStringArray) {

        if (Util.isEmpty(protocolStringArray)) {
            return null;
        }
        List<Coordinate> positionArray = new ArrayList<Coordinate>();
        // 空数组
        if (EMPTY_CONTENT.equals(protocolStringArray)) {
            return positionArray;
        }
        Coordinate pointObject;
        String[] pointStrings = protocolStringArray.split(";");

        for (String pointString : pointStrings) {
            pointObject = parserProtocolString(pointString);
            positionArray.add(pointObject);
        }
        return positionArray;
    }

    /**
     * 解析字符串
     *
     * @param protocolString
     * @return
     */
    public static Coordinate parserProtocolString(String protocolString) {
        if (Util.isEmpty(protocolString)) {
            return null;
        }
        Coordinate pointObject = new Coordinate();
        // 经纬度格式118.063684,24.486189
        String[] lonLatArray = protocolString.split(",");
        // If a comma split does not give exactly two parts, the text is split again on a single
        // space, as in "118.063684 24.486189". If neither split gives two parts, the point keeps
        // both values at 0.0.
        if (lonLatArray != null && lonLatArray.length != 2) {
            lonLatArray = protocolString.split(" ");
        }

        if (lonLatArray.length == 2) {
            // The first part is longitude and the second latitude; a non-numeric part throws
            // NumberFormatException.
            pointObject.setLongitude(formatDouble6(Double.parseDouble(lonLatArray[0])));
            pointObject.setLatitude(formatDouble6(Double.parseDouble(lonLatArray[1])));
        }
        return pointObject;
    }

    /**
     * 解析字符串(根据分割符)
     */
    public static Coordinate parserProtocolString(String protocolString, String sign) {
        if (Util.isEmpty(protocolString)) {
            return null;
        }
        Coordinate pointObject = new Coordinate();
        // 经纬度格式118.063684,24.486189
        String[] lonLatArray = protocolString.split(sign);
        if (lonLatArray != null && lonLatArray.length != 2) {
            lonLatArray = protocolString.split(" ");
        }

        if (lonLatArray.length == 2) {
            pointObject.setLongitude(formatDouble6(Double.parseDouble(lonLatArray[0])));
            pointObject.setLatitude(formatDouble6(Double.parseDouble(lonLatArray[1])));
        }
        return pointObject;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }

        if (o instanceof Coordinate) {
            Coordinate pObject = (Coordinate) o;
            // The doubles are compared exactly, so values that differ only in the seventh decimal
            // place are not equal.
            if (pObject.mLongitude == this.mLongitude && pObject.mLatitude == this.mLatitude) {
                return true;
            }
        }
        return false;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProtocolString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(formatDouble6(getLongitude()));
        buffer.append(",");
        buffer.append(formatDouble6(getLatitude()));

        return buffer.toString();
    }

    @Override
    public int hashCode() {
        // For example, longitude 1.0 and latitude 2.0 hash the string "1.02.0".
        String longi = String.valueOf(mLongitude);
        String lati = String.valueOf(mLatitude);
        String res = longi + lati;
        return res.hashCode();
    }

    /**
     * The setters return this so that calls can be chained.
     */
    public Coordinate setLatitude(double latitude) {
        mLatitude = latitude;
        return this;
    }

    public Coordinate setLongitude(double longitude) {
        mLongitude = longitude;
        return this;
    }

    @Override
    public String toString() {
        // Unlike getProtocolString, this prints the raw values without passing them through
        // formatDouble6.
        return getLongitude() + "," + getLatitude();
    }

}
