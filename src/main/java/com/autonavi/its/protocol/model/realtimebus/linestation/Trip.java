/*
 * Parses one element of a bus's "trip" array into a Trip: arrival value, stations left, current
 * coordinate, speed, average speed, distance and an optional track of coordinates. parserArray
 * maps a JSON array to a list in element order, and Bus.parser reads each trip's arrival to build
 * its arrival array. Distance and speed have private setters, so only parser sets those two
 * fields.
 */
package com.autonavi.its.protocol.model.realtimebus.linestation;

import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Trip {
	private static Trip parser(JSONObject json) {
		Trip trip = new Trip();
		trip.setArrival(json.optInt("arrival", -1));
		trip.setStationLeft(json.optInt("station_left", -1));
		// The coordinate is always created, with -1.0 for a missing x or y, so getCoordinate is
		// non-null for every parsed trip.
		trip
				.setCoordinate(new Coordinate(json
						.optDouble("x", -1.0D), json
						.optDouble("y", -1.0D)));
		trip.setSpeed(json.optInt("speed", -1));
		trip.setSpeedAvg(json.optInt("speed_avg", -1));
		trip.setDistance(json.optInt("dis", -1));
		// The track is optional; without a "track" object mTrack stays null and toString omits it.
		// xs and ys are comma-separated lists paired by index, so "1.5,2.5" and "3.0,4.0" give
		// Coordinate(1.5, 3.0) and Coordinate(2.5, 4.0).
		if (json.optJSONObject("track") != null) {
			List<Coordinate> trackPoints = new ArrayList();
			String xs = json.optJSONObject("track").optString("xs");
			String ys = json.optJSONObject("track").optString("ys");
			String[] x = xs.split(",");
			String[] y = ys.split(",");
			// When the two lists differ in length, no point is added and the trip gets an empty
			// track rather than null. Every piece must parse as a double, or parseDouble throws
			// NumberFormatException out of parser.
			if (x.length == y.length) {
				for (int i = 0; i < x.length; i++) {
					trackPoints.add(new Coordinate(Double.parseDouble(x[i]), Double
							.parseDouble(y[i])));
				}
			}
			trip.setTrack(trackPoints);
		}
		return trip;
	}

	/**
	 * A null array gives an empty list. Each element must be a JSON object, because parser reads
	 * it directly.
	 */
	public static List<Trip> parserArray(JSONArray jsonArray) {
		List<Trip> list = new ArrayList();
		if (jsonArray == null) {
			return list;
		}
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			list.add(parser(jsonArray.optJSONObject(i)));
		}

		return list;
	}

	@SerializedName("arrival")
	private int mArrival;

	@SerializedName("coordinate")
	private Coordinate mCoordinate;

	@SerializedName("distance")
	private int mDistance;

	@SerializedName("speed")
	private int mSpeed;

	@SerializedName("speedAvg")
	private int mSpeedAvg;

	@SerializedName("stationLeft")
	private int mStationLeft;

	@SerializedName("track")
	private List<Coordinate> mTrack;

	private void setDistance(int distance) {
		this.mDistance = distance;
	}

	private void setSpeed(int speed) {
		this.mSpeed = speed;
	}

	public int getArrival() {
		return this.mArrival;
	}

	public Coordinate getCoordinate() {
		return this.mCoordinate;
	}

	public int getDistance() {
		return this.mDistance;
	}

	public int getSpeed() {
		return this.mSpeed;
	}

	public int getSpeedAvg() {
		return this.mSpeedAvg;
	}

	public int getStationLeft() {
		return this.mStationLeft;
	}

	public List<Coordinate> getTrack() {
		return this.mTrack;
	}

	public void setArrival(int arrival) {
		this.mArrival = arrival;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.mCoordinate = coordinate;
	}

	public void setSpeedAvg(int speedavg) {
		this.mSpeedAvg = speedavg;
	}

	public void setStationLeft(int stationleft) {
		this.mStationLeft = stationleft;
	}

	public void setTrack(List<Coordinate> track) {
		this.mTrack = track;
	}

	/**
	 * Coordinate and track lines appear only when they are non-null; the coordinate prints as
	 * longitude,latitude, and speeds and distance carry unit labels in the text.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n        [Trip :");
		sb.append(new StringBuilder().append("\n           到达指定站点时间: ").append(getArrival()).append("秒").toString());
		sb.append(new StringBuilder().append("\n           距离指定站点站数:")
				.append(getStationLeft()).toString());
		if (getCoordinate() != null) {
			sb.append(new StringBuilder().append("\n           车辆位置:\n           ")
					.append(getCoordinate().getLongitude()).append(",").append(getCoordinate().getLatitude())
					.toString());
		}

		sb.append(
				new StringBuilder().append("\n           当前车速:").append(getSpeed()).append("米/秒").toString());
		sb.append(
				new StringBuilder().append("\n           出站后的平均车速:")
						.append(getSpeedAvg()).append("米/秒").toString());
		sb.append(new StringBuilder().append("\n           车辆距离该站点的距离:")
				.append(getDistance()).append("米").toString());
		if (getTrack() != null) {
			sb.append(new StringBuilder().append("\n           路径轨迹:\n").append(getTrack())
					.toString());
		}
		sb.append("\n         ]\n");
		return sb.toString();
	}
}
