/*
 * Holds a polygon as a list of Coordinates and converts lists of polygons to and from a
 * "|"-separated string whose segments Coordinate handles.
 */
package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
	@SerializedName("points")
	private List<Coordinate> mPoints;

	public Polygon(List<Coordinate> coordinates) {
		setPoints(coordinates);
	}

	/**
	 * Each polygon is rendered by Coordinate.arrayToProtocolString and the results are joined with
	 * "|"; null or empty input gives "".
	 */
	public static String arrayToProtocolString(List<Polygon> polygons) {
		if (polygons == null || polygons.size() == 0) {
			return "";
		} else {
			StringBuffer polyString = new StringBuffer();
			for (int i = 0, len = polygons.size(); i < len; i++) {
				polyString.append(Coordinate.arrayToProtocolString(polygons
						.get(i).getPoints()));
				if (i != len - 1) {
					polyString.append("|");
				}
			}
			return polyString.toString();
		}
	}

	/**
	 * With 20 points the polygon gets a new list holding the first 16, leaving the caller's list
	 * untouched; with 16 or fewer, or null, the polygon holds the caller's list itself.
	 */
	public static Polygon getAvoidPolygons(List<Coordinate> points) {
		List<Coordinate> avoidPoints = new ArrayList<Coordinate>();
		// keep at most the first 16 points
		if (points != null && points.size() > 16) {
			avoidPoints.clear();
			avoidPoints.addAll(points.subList(0, 16));
			points = avoidPoints;
		}
		return new Polygon(points);
	}

	private static Polygon parser(String polygons) {
		List<Coordinate> coordinates = Coordinate.parserArray(polygons);
		if (coordinates == null)
			return null;
		return new Polygon(coordinates);
	}

	/**
	 * Null or empty input returns null rather than an empty list. Segments for which
	 * Coordinate.parserArray returns null are dropped, so the result may hold fewer polygons than
	 * segments.
	 */
	public static List<Polygon> parserArray(String polygonsStr) {
		if (TextUtils.isEmpty(polygonsStr)) {
			return null;
		}
		String[] polygonsArray = polygonsStr.split("\\|");
		int len = polygonsArray.length;
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (int i = 0; i < len; i++) {
			Polygon polygon = parser(polygonsArray[i]);
			if (polygon != null) {
				polygons.add(polygon);
			}
		}
		return polygons;
	}

	private void setPoints(List<Coordinate> points) {
		mPoints = points;
	}

	public List<Coordinate> getPoints() {
		return mPoints;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("\n\t\t\t\t\t\t\t\t区域坐标集:[");
		result.append("\n     \t\t\t\t\t\t\t\t" + getPoints());
		result.append("\n\t\t\t\t\t\t\t\t] ");
		return result.toString();
	}
}
