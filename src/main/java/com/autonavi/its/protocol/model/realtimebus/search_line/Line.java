/*
 * Builds Line records, each with the buses running on it, from JSON arrays, and formats them as
 * readable text. parserArray passes each array element to the private parser, which reads
 * snake_case keys into the fields and hands the "buses" array to Bus.parserArray, which does the
 * same for each bus. Every setter is private, so parser is the only path that fills an instance,
 * and callers read the result through the getters. The line's toString embeds the text of each of
 * its buses.
 */
package com.autonavi.its.protocol.model.realtimebus.search_line;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Line {
	@SerializedName("status")
	private int mStatus;
	@SerializedName("index")
	private int mIndex;
	@SerializedName("name")
	private String mName;
	@SerializedName("keyName")
	private String mKeyName;
	@SerializedName("startTime")
	private String mStartTime;
	@SerializedName("endTime")
	private String mEndTime;
	@SerializedName("lineId")
	private String mLineId;
	@SerializedName("stationId")
	private String mStationId;
	@SerializedName("type")
	private int mType;
	@SerializedName("isRealTime")
	private int mIsRealtime;
	@SerializedName("buses")
	private List<Bus> mBuses;

	/**
	 * Missing or non-numeric int keys become -1 and missing string keys become empty strings, so
	 * -1 marks an absent status, index, type or real-time flag.
	 */
	private static Line parser(JSONObject jsonObject) {
		Line line = new Line();
		line.setStatus(jsonObject.optInt("status", -1));
		line.setIndex(jsonObject.optInt("index", -1));
		line.setName(jsonObject.optString("name"));
		line.setKeyName(jsonObject.optString("key_name"));
		line.setStartTime(jsonObject.optString("start_time"));
		line.setEndTime(jsonObject.optString("end_time"));
		line.setStationId(jsonObject.optString("stationid"));
		line.setLineId(jsonObject.optString("lineid"));
		line.setType(jsonObject.optInt("type", -1));
		line.setIsRealtime(jsonObject.optInt("is_realtime", -1));
		// Bus.parserArray never returns null, so a parsed line always has a bus list, which is
		// empty when the key is absent.
		line.setBuses(Bus.parserArray(jsonObject.optJSONArray("buses")));
		return line;
	}

	public static List<Line> parserArray(JSONArray array) {
		// Unlike Segment.parseArray, a null array yields an empty list, never null, and an empty
		// array yields an empty list too.
		List<Line> list = new ArrayList<Line>();
		if (array == null) {
			return list;
		}
		int len = array.length();
		for (int i = 0; i < len; i++) {
			list.add(parser(array.optJSONObject(i)));
		}
		return list;
	}

	private void setBuses(List<Bus> buses) {
		this.mBuses = buses;
	}

	private void setEndTime(String endTime) {
		this.mEndTime = endTime;
	}

	private void setIndex(int index) {
		this.mIndex = index;
	}

	private void setIsRealtime(int isRealtime) {
		this.mIsRealtime = isRealtime;
	}

	private void setKeyName(String keyName) {
		this.mKeyName = keyName;
	}

	private void setLineId(String lineId) {
		this.mLineId = lineId;
	}

	private void setName(String name) {
		this.mName = name;
	}

	private void setStartTime(String startTime) {
		this.mStartTime = startTime;
	}

	private void setStationId(String stationId) {
		this.mStationId = stationId;
	}

	private void setStatus(int status) {
		this.mStatus = status;
	}

	private void setType(int type) {
		this.mType = type;
	}

	public List<Bus> getBuses() {
		return mBuses;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getIsRealtime() {
		return mIsRealtime;
	}

	public String getKeyName() {
		return mKeyName;
	}

	public String getLineId() {
		return mLineId;
	}

	public String getName() {
		return mName;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getStationId() {
		return mStationId;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getType() {
		return mType;
	}

	/**
	 * One vehicle's arrival, speed, remaining stops, position and distance, filled only by its own
	 * parser.
	 */
	public static class Bus {
		@SerializedName("arrival")
		private int mArrival;
		@SerializedName("speedAvg")
		private int mSpeedAvg;
		@SerializedName("stationLeft")
		private int mStationLeft;
		@SerializedName("longitude")
		private double mLongitude;
		@SerializedName("latitude")
		private double mLatitude;
		@SerializedName("speed")
		private int mSpeed;
		@SerializedName("distance")
		private int mDistance;

		private static Bus parser(JSONObject jsonObject) {
			Bus bus = new Bus();
			bus.setArrival(jsonObject.optInt("arrival", -1));
			bus.setSpeedAvg(jsonObject.optInt("speed_avg", -1));
			bus.setStationLeft(jsonObject.optInt("station_left", -1));
			// The JSON "x" value becomes longitude, "y" becomes latitude and "dis" below becomes
			// distance; each defaults to -1 when absent.
			bus.setLongitude(jsonObject.optDouble("x", -1));
			bus.setLatitude(jsonObject.optDouble("y", -1));
			bus.setSpeed(jsonObject.optInt("speed", -1));
			bus.setDistance(jsonObject.optInt("dis", -1));
			return bus;
		}

		public static List<Bus> parserArray(JSONArray array) {
			List<Bus> list = new ArrayList<Bus>();
			if (array == null) {
				return list;
			}
			int len = array.length();
			for (int i = 0; i < len; i++) {
				list.add(parser(array.optJSONObject(i)));
			}
			return list;
		}

		private void setArrival(int arrival) {
			this.mArrival = arrival;
		}

		private void setDistance(int distance) {
			this.mDistance = distance;
		}

		private void setLatitude(double latitude) {
			this.mLatitude = latitude;
		}

		private void setLongitude(double longitude) {
			this.mLongitude = longitude;
		}

		private void setSpeed(int speed) {
			this.mSpeed = speed;
		}

		private void setSpeedAvg(int speedAvg) {
			this.mSpeedAvg = speedAvg;
		}

		private void setStationLeft(int stationLeft) {
			this.mStationLeft = stationLeft;
		}

		public int getArrival() {
			return mArrival;
		}

		public int getDistance() {
			return mDistance;
		}

		public double getLatitude() {
			return mLatitude;
		}

		public double getLongitude() {
			return mLongitude;
		}

		public int getSpeed() {
			return mSpeed;
		}

		public int getSpeedAvg() {
			return mSpeedAvg;
		}

		public int getStationLeft() {
			return mStationLeft;
		}

		@Override
		public String toString() {
			// Labels each field, with unit suffixes on arrival and on the two speeds; the block
			// opens with a newline and indentation so that it nests under a Line's text.
			StringBuffer sb = new StringBuffer();
			sb.append("\n    [Bus :");
			sb.append("\n        到达站点时间: " + getArrival() + "秒");
			sb.append("\n        平均速度: " + getSpeedAvg() + "米/秒");
			sb.append("\n        当前速度:" + getSpeed() + "米/秒");
			sb.append("\n        剩余站数:" + getStationLeft());
			sb.append("\n        经度:" + getLongitude());
			sb.append("\n        纬度:" + getLatitude());
			sb.append("\n        距离:" + getDistance());
			sb.append("\n   ]\n");
			return sb.toString();
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n[Line :");
		sb.append("\n    营运状态: " + getStatus());
		sb.append("\n    顺序标识: " + getIndex());
		sb.append("\n    线路名称:" + getName());
		sb.append("\n    名称关键字:" + getKeyName());
		sb.append("\n    首班车时间:" + getStartTime());
		sb.append("\n    末班车时间:" + getEndTime());
		sb.append("\n    线路ID:" + getLineId());
		sb.append("\n    站点ID:" + getStationId());
		sb.append("\n    线路类型:" + getType());
		sb.append("\n    是否实时公交:" + getIsRealtime());
		// Appending the list calls each Bus.toString through the list's own toString, so buses
		// appear inside square brackets separated by commas. A line built by parser always has a
		// list, so this check only matters for a line made with the default constructor.
		if (getBuses() != null)
			sb.append("\n    车辆信息:" + getBuses());
		sb.append("\n]\n");
		return sb.toString();
	}
}
