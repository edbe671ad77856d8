/*
 * Describes a styled polyline with a width, a color, a transparency, an optional fill color and
 * fill transparency, and its points. It converts lists of lines to and from text in which lines
 * are separated by '|'. Serialization writes each line as five comma-separated style slots, a
 * colon, then its points, and keeps only the first four lines. parserArray reads each '|' piece as
 * a plain point list, so parsed lines keep the default styling. The constructors pass values
 * through setters that clamp the width and round the transparency.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Line {
    @SerializedName("weight")
    private int mWeight = 2;
    @SerializedName("color")
    private String mColor = "0x0000ff";
    @SerializedName("transparency")
    private float mTransparency = 1f;
    @SerializedName("fillColor")
    private String mFillColor;
    /**
     * -1 is not positive, so toProtocolString leaves the fill transparency slot empty until a
     * positive value is set.
     */
    @SerializedName("fillTransparency")
    private float mFillTransparency = -1.0f;
    @SerializedName("points")
    private List<Coordinate> mPoints;

    public Line(int weight, String color, float transparency, String fillColor,
            float fillTransparency, List<Coordinate> points) {
        setWeight(weight);
        setColor(color);
        setTransparency(transparency);
        setFillColor(fillColor);
        setFillTransparency(fillTransparency);
        setPoints(points);
    }

    /**
     * This constructor leaves the fill color null and the fill transparency at -1, so both fill
     * slots serialize as empty.
     */
    public Line(int weight, String color, float transparency, List<Coordinate> points) {
        setWeight(weight);
        setColor(color);
        setTransparency(transparency);
        setPoints(points);
    }

    public Line(int weight, String color, List<Coordinate> points) {
        this(weight, color, 1f, points);
    }

    private Line(List<Coordinate> points) {
        setPoints(points);
    }

    public static String arrayToString(List<Line> lineArray) {
        StringBuffer protocolStringBuf = new StringBuffer();
        // Only the first four lines are serialized, and the copy leaves the caller's list
        // unchanged; for example, six lines produce four entries separated by '|'.
        if (lineArray != null && lineArray.size() > 4) {
            List<Line> firstFourLines = new ArrayList<Line>();
            firstFourLines.addAll(lineArray.subList(0, 4));
            lineArray = firstFourLines;
        }

        // A null or empty list yields an empty string.
        if (lineArray != null && lineArray.size() > 0) {
            int count = lineArray.size();
            for (int i = 0; i < count; i++) {
                protocolStringBuf.append(lineArray.get(i).toProtocolString());
                // 不是最后一个线的坐标点，增加分隔符
                if (i < count - 1) {
                    protocolStringBuf.append("|");
                }
            }
        }

        return protocolStringBuf.toString();
    }

    private static Line parser(String protocolString) {
        List<Coordinate> lineCoordinates = Coordinate.parserArray(protocolString);
        if (lineCoordinates == null) {
            return null;
        }

        return new Line(lineCoordinates);
    }

    public static List<Line> parserArray(String protocolString) {
        // Null or empty input returns null; pieces whose point list parses to null are skipped.
        if (TextUtils.isEmpty(protocolString)) {
            return null;
        }
        String[] arr = protocolString.split("\\|");
        int count = arr.length;
        List<Line> objectArray = new ArrayList<Line>();
        Line line;
        for (int i = 0; i < count; i++) {
            line = Line.parser(arr[i]);
            if (line != null) {
                objectArray.add(line);
            }
        }
        return objectArray;
    }

    private void setColor(String color) {
        mColor = color;
    }

    private void setFillColor(String fillColor) {
        mFillColor = fillColor;
    }

    private void setFillTransparency(float fillTransparency) {
        mFillTransparency = fillTransparency;
    }

    private void setPoints(List<Coordinate> points) {
        mPoints = points;
    }

    private void setTransparency(float transparency) {
        // 透明度为 0-1.0f 之间的浮点数，默认为 1.0 不透明。
        this.mTransparency = new BigDecimal(transparency).setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    private void setWeight(int weight) {
        // The width is clamped to 2 through 15, so 1 becomes 2 and 20 becomes 15.
        if (weight < 2) {
            weight = 2;
        }

        mWeight = (weight > 15 ? 15 : weight);
    }

    public String getColor() {
        return mColor;
    }

    public String getFillColor() {
        return mFillColor;
    }

    public float getFillTransparency() {
        return mFillTransparency;
    }

    public List<Coordinate> getPoints() {
        return mPoints;
    }

    public float getTransparency() {
        return mTransparency;
    }

    public int getWeight() {
        return mWeight;
    }

    public String toProtocolString() {

        StringBuffer buff = new StringBuffer();
        // 填充线宽度
        buff.append(getWeight());
        buff.append(",");
        buff.append(getColor());
        buff.append(",");
        buff.append(getTransparency());
        buff.append(",");
        // 填充线色彩
        if (!TextUtils.isEmpty(getFillColor())) {
            buff.append(getFillColor());
        }

        // This comma is written even when there is no fill color, so every line has five style
        // slots before ':'. For example, weight 2, color 0x0000ff, transparency 1 and no fill give
        // "2,0x0000ff,1.0,,:" followed by the points.
        buff.append(",");
        // 填充线透明度
        if (getFillTransparency() > 0) {
            buff.append(getFillTransparency());
        }

        // The points follow the colon in Coordinate's ';'-joined form; null or empty points leave
        // nothing after it.
        buff.append(":").append(Coordinate.arrayToProtocolString(getPoints()));

        return buff.toString();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        String space = "\t\t\t\t\t\t\t\t";
        buffer.append("\n \t\t\t\t\t\t\t\t线坐标集:[");
        // Only the first point is printed, followed by dots; the rest of the list is elided.
        if (getPoints().size() > 0) {
            buffer.append("\n     " + space + String.valueOf(getPoints().get(0)) + ".......");
        }
        buffer.append("\n" + space + "] ");

        return buffer.toString();
    }
}
