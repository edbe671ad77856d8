/*
 * Turns a JSON object describing a station and the bus lines at it into a NearbyLines holding the
 * station's position, name and id strings plus a list of Line objects, each with its own list of
 * Bus objects. Parsing runs top-down: parser reads the station fields, passes the "lines" array to
 * Line.parserArray, and each Line passes its "buses" array to Bus.parseArray. The setters are
 * private or protected, so values are meant to come from these parsers. A missing numeric key
 * becomes -1 or -1.0, and a missing string key becomes the empty string that org.json's optString
 * returns.
 */
package com.autonavi.its.protocol.model.realtimebus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyLines {

	public static class Line {
		/**
		 * Every key is read with a default, so an absent key never throws: ints fall back to -1
		 * and strings to empty. json must be non-null, because the first optString call
		 * dereferences it.
		 */
		private static Line parser(JSONObject json) {
			Line line = new Line();
			line.setStatus(json.optString("status"));
			line.setIndex(json.optInt("index", -1));
			line.setFrontName(json.optString("front_name"));
			line.setName(json.optString("name"));
			line.setKeyName(json.optString("key_name"));
			line.setStartTime(json.optString("start_time"));
			line.setInterval(json.optInt("interval", -1));
			line.setTerminalName(json.optString("terminal_name"));
			line.setStationId(json.optString("stationid"));
			line.setEndTime(json.optString("end_time"));
			line.setLineId(json.optString("lineid"));
			line.setIsRealtime(json.optInt("is_realtime", -1));

			// Bus.parseArray returns null for a missing or empty "buses" array, so after parsing
			// getBuses can be null even though the field starts as an empty list.
			line.setBuses(Bus.parseArray(json.optJSONArray("buses")));

			return line;
		}

		/**
		 * Always returns a list: empty when the array is null or has no elements, otherwise one
		 * Line per element in array order. Each element must be a JSON object, since optJSONObject
		 * gives null for anything else and parser reads from it directly.
		 */
		public static List<Line> parserArray(JSONArray jsonArray) {
			List<Line> list = new ArrayList();
			if ((jsonArray == null) || (jsonArray.length() <= 0))
				return list;
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				list.add(parser(jsonArray.optJSONObject(i)));
			}

			return list;
		}

		@SerializedName("buses")
		private List<Bus> mBuses = new ArrayList();

		@SerializedName("endTime")
		private String mEndTime;

		@SerializedName("frontName")
		private String mFrontName;

		@SerializedName("index")
		private int mIndex;

		@SerializedName("interval")
		private int mInterval;

		@SerializedName("isRealtime")
		private int mIsRealtime;

		@SerializedName("keyName")
		private String mKeyName;

		@SerializedName("lineId")
		private String mLineId;

		@SerializedName("name")
		private String mName;

		@SerializedName("startTime")
		private String mStartTime;

		@SerializedName("stationId")
		private String mStationId;

		@SerializedName("status")
		private String mStatus;

		@SerializedName("terminalName")
		private String mTerminalName;

		public List<Bus> getBuses() {
			return mBuses;
		}

		public String getEndTime() {
			return mEndTime;
		}

		public String getFrontName() {
			return mFrontName;
		}

		public int getIndex() {
			return mIndex;
		}

		public int getInterval() {
			return mInterval;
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

		public String getStatus() {
			return mStatus;
		}

		public String getTerminalName() {
			return mTerminalName;
		}

		protected void setBuses(List<Bus> buses) {
			this.mBuses = buses;
		}

		protected void setEndTime(String endTime) {
			this.mEndTime = endTime;
		}

		protected void setFrontName(String frontName) {
			this.mFrontName = frontName;
		}

		protected void setIndex(int index) {
			this.mIndex = index;
		}

		protected void setInterval(int interval) {
			this.mInterval = interval;
		}

		protected void setIsRealtime(int isRealtime) {
			this.mIsRealtime = isRealtime;
		}

		protected void setKeyName(String keyName) {
			this.mKeyName = keyName;
		}

		protected void setLineId(String lineId) {
			this.mLineId = lineId;
		}

		protected void setName(String name) {
			this.mName = name;
		}

		protected void setStartTime(String startTime) {
			this.mStartTime = startTime;
		}

		protected void setStationId(String stationId) {
			this.mStationId = stationId;
		}

		protected void setStatus(String status) {
			this.mStatus = status;
		}

		protected void setTerminalName(String terminalName) {
			this.mTerminalName = terminalName;
		}

		/**
		 * Builds an indented, multi-line dump for logging that leaves out index, interval, start
		 * time and end time. Each Bus is printed through the list's own toString.
		 */
		public String toString() {
			return new StringBuffer().append("\n       [Line :").append("\n           营运状态: " + getStatus()).append("\n           起始站:" + getFrontName()).append("\n           终点站:" + getTerminalName()).append("\n           路线名称:" + getName()).append("\n           路线名称缩写:" + getKeyName()).append("\n           站点id:" + getStationId()).append("\n           线路id:" + getLineId()).append("\n           是否有实时公交数据:" + getIsRealtime()).append("\n           车辆信息:" + getBuses()).append("\n       ]\n").toString();
		}

		public static class Bus {
			@SerializedName("arrival")
			private int mArrival;

			@SerializedName("latitude")
			private double mLatitude;

			@SerializedName("longitude")
			private double mLongitude;

			@SerializedName("stationLeft")
			private int mStationLeft;

			/**
			 * Unlike Line.parserArray, this returns null rather than an empty list when the array
			 * is null or empty. A non-empty array yields one Bus per element, in order.
			 */
			public static List<Bus> parseArray(JSONArray jsonArray) {
				if ((jsonArray == null) || (jsonArray.length() == 0)) {
					return null;
				}
				List<Bus> list = new ArrayList();
				if ((jsonArray == null) || (jsonArray.length() <= 0))
					return list;
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					list.add(parser(jsonArray.optJSONObject(i)));
				}

				return list;
			}

			/**
			 * JSON x goes to longitude and y to latitude. A bus without position keys therefore
			 * reads as (-1.0, -1.0), and missing arrival or station_left read as -1.
			 */
			private static Bus parser(JSONObject json) {
				Bus bus = new Bus();
				bus.setArrival(json.optInt("arrival", -1));
				bus.setLongitude(json.optDouble("x", -1.0D));
				bus.setLatitude(json.optDouble("y", -1.0D));
				bus.setStationLeft(json.optInt("station_left", -1));

				return bus;
			}

			public int getArrival() {
				return mArrival;
			}

			public double getLatitude() {
				return mLatitude;
			}

			public double getLongitude() {
				return mLongitude;
			}

			public int getStationLeft() {
				return mStationLeft;
			}

			protected void setArrival(int arrival) {
				this.mArrival = arrival;
			}

			protected void setLatitude(double latitude) {
				this.mLatitude = latitude;
			}

			protected void setLongitude(double longitude) {
				this.mLongitude = longitude;
			}

			protected void setStationLeft(int stationLeft) {
				this.mStationLeft = stationLeft;
			}

			public String toString() {
				return new StringBuffer().append("\n           [Bus :").append("\n               到站时间: " + getArrival() + "秒").append("\n               剩余站数:" + getStationLeft()).append("\n               车辆位置-经度:" + getLongitude()).append("\n               车辆位置-纬度:" + getLatitude()).append("\n           ]\n").toString();
			}
		}
	}

	/**
	 * Station coordinates come from x (longitude) and y (latitude), with -1.0 when a key is
	 * absent. The line list is never null, because Line.parserArray returns an empty list for a
	 * missing array.
	 */
	public static NearbyLines parser(JSONObject json) {
		NearbyLines info = new NearbyLines();
		info.setLongitude(json.optDouble("x", -1.0D));
		info.setLatitude(json.optDouble("y", -1.0D));
		info.setStationName(json.optString("station_name"));
		info.setStationIds(json.optString("station_ids"));
		info.setLineIds(json.optString("line_ids"));

		info.setLines(NearbyLines.Line.parserArray(json.optJSONArray("lines")));

		return info;
	}

	@SerializedName("latitude")
	private double mLatitude;

	/**
	 * Holds the raw line_ids string unchanged; the value is never split into separate ids.
	 */
	@SerializedName("lineIds")
	private String mLineIds;

	@SerializedName("lines")
	private List<Line> mLines = new ArrayList();

	@SerializedName("longitude")
	private double mLongitude;

	@SerializedName("stationIds")
	private String mStationIds;

	@SerializedName("stationName")
	private String mStationName;

	private void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	private void setLineIds(String lineIds) {
		this.mLineIds = lineIds;
	}

	private void setLines(List<Line> lines) {
		this.mLines = lines;
	}

	private void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	private void setStationIds(String stationIds) {
		this.mStationIds = stationIds;
	}

	private void setStationName(String stationName) {
		this.mStationName = stationName;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public String getLineIds() {
		return mLineIds;
	}

	public List<Line> getLines() {
		return mLines;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getStationIds() {
		return mStationIds;
	}

	public String getStationName() {
		return mStationName;
	}

	/**
	 * Prints the station fields, then every Line through the list's toString, which in turn prints
	 * each Line's buses.
	 */
	public String toString() {
		return new StringBuffer().append("\n[NearbyLines :").append("\n   站点名称: " + getStationName()).append("\n   站点位置（经度）:" + getLongitude()).append("\n   站点位置（纬度）:" + getLatitude()).append("\n   实时公交站点ID串:" + getStationIds()).append("\n   实时公交线路ID串:" + getLineIds()).append("\n   线路:" + getLines()).append("\n]\n").toString();
	}
}
