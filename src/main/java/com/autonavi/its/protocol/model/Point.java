/*
 * Extends Coordinate with an address and a type code, and builds pipe-joined request strings and a
 * JSON form from points.
 */
package com.autonavi.its.protocol.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Point extends Coordinate {
	public static final int TYPE_CURRENT_GPS = 0;
	public static final int TYPE_MANUAL = 1;
	public static final int TYPE_POI = 2;

	@SerializedName("address")
	private String mAddress;

	/**
	 * Stays TYPE_CURRENT_GPS unless setType is called.
	 */
	private int mType = TYPE_CURRENT_GPS;

	protected Point() {
	}

	public Point(double longitude, double latitude) {
		super(longitude, latitude);
	}

	public Point(double longitude, double latitude, String address) {
		super(longitude, latitude);
		setAddress(address);
	}

	public Point(Coordinate coordinate, String address) {
		// A null coordinate throws NullPointerException here.
		super(coordinate.getLongitude(), coordinate.getLatitude());
		setAddress(address);
	}

	/**
	 * Joins "longitude,latitude" pairs with "|", each number passed through formatDouble6, e.g.
	 * two points give "lon1,lat1|lon2,lat2". An empty list gives "", and a null list throws
	 * NullPointerException.
	 */
	public static String getPointsLoc(List<Point> points) {
		StringBuffer loc = new StringBuffer();
		for (int i = 0, len = points.size(); i < len; i++) {
			loc.append(formatDouble6(points.get(i).getLongitude()));
			loc.append(",");
			loc.append(formatDouble6(points.get(i).getLatitude()));
			if (i < len - 1) {
				loc.append("|");
			}
		}
		return loc.toString();
	}

	/**
	 * Same order and separator as getPointsLoc, e.g. a GPS point then a POI gives "0|2".
	 */
	public static String getPointsType(List<Point> points) {
		StringBuffer type = new StringBuffer();
		for (int i = 0, len = points.size(); i < len; i++) {
			type.append(points.get(i).getType());
			if (i < len - 1) {
				type.append("|");
			}
		}
		return type.toString();
	}

	private Point setAddress(String address) {
		mAddress = address;
		return this;
	}

	public String getAddress() {
		return mAddress;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Only the three TYPE_ constants are accepted; returns this so calls can be chained.
	 */
	public Point setType(int type) throws IllegalArgumentException {
		if (type == TYPE_CURRENT_GPS || type == TYPE_MANUAL
				|| type == TYPE_POI) {
			mType = type;
			return this;
		}
		throw new IllegalArgumentException("Point type not valid!");
	}

	/**
	 * The coors array holds longitude first, then latitude; the address is not included.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("type", mType);
		JSONArray coors = new JSONArray();
		coors.put(getLongitude());
		coors.put(getLatitude());
		jsonObj.put("coors", coors);
		return jsonObj;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("地点[").append(" 经度:" + getLongitude())
				.append(" 纬度:" + getLatitude()).append(" 地址:" + getAddress())
				.append("]");
		return result.toString();
	}
}
