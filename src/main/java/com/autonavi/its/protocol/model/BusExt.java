/*
 * Turns a JSON transit-routing reply, read with org.json, into a tree of mutable model objects.
 * BusExt holds the result code, start and end descriptions, taxi time and cost, and the list of
 * Bus plans. Each Bus holds start and end POIs, tags, end-walk guidance and its Segment list. Each
 * Segment holds line data, parsed driving coordinates, subway ports and walk steps. Parsing runs
 * top-down from BusExt.parser through each class's parse or parseArray. Missing keys become opt*
 * defaults (-1 for numbers, empty strings for text), and missing or empty arrays become null
 * lists; the Gson SerializedName names differ from the JSON keys read here.
 */
package com.autonavi.its.protocol.model;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root of the parsed tree; only parser fills it from JSON, while the setters let callers build or
 * adjust an instance by hand.
 */
public class BusExt {
	// 结果码
	@SerializedName("why")
	private int mWhy;
	// 起点描述
	@SerializedName("startDesc")
	private String mStartDesc;
	// 终点描述
	@SerializedName("endDesc")
	private String mEndDesc;
	// 打车耗时（秒）
	@SerializedName("taxiTime")
	private String mTaxiTime;
	// 打车费用
	@SerializedName("taxiCost")
	private String mTaxiCost;
	// 公交方案列表
	@SerializedName("busList")
	private List<Bus> mBusList = new ArrayList<BusExt.Bus>();

	/**
	 * 解析公交换乘扩展信息
	 * 
	 * @param result 公交换乘扩展信息对象
	 * @return 公交换乘扩展信息实例
	 */
	public static BusExt parser(JSONObject result) {
		// The argument must be a non-null JSONObject, or the first optString call throws
		// NullPointerException; every other key is optional and falls back to an opt* default.
		BusExt busExt = new BusExt();
		busExt.setStartDesc(result.optString("start_desc"));
		busExt.setEndDesc(result.optString("end_desc"));
		busExt.setTaxiTime(result.optString("taxitime"));
		busExt.setTaxiCost(result.optString("taxicost"));
		// A missing or non-numeric why becomes -1, which toString's label sets apart from 0, the
		// normal result.
		busExt.setWhy(result.optInt("why", -1));
		// Bus.parseArray returns null for a missing or zero-length buslist, so after parsing
		// getBusList can be null even though the field starts as an empty ArrayList.
		busExt.setBusList(Bus.parseArray(result.optJSONArray("buslist")));
		return busExt;
	}

	/**
	 * 获得公交方案列表
	 * 
	 * @return
	 */
	public List<Bus> getBusList() {
		// Returns the stored list itself, so changes the caller makes to it show in this object;
		// after parser it may be null.
		return mBusList;
	}

	/**
	 * 获得终点描述
	 * 
	 * @return
	 */
	public String getEndDesc() {
		return mEndDesc;
	}

	/**
	 * 获得起点描述
	 * 
	 * @return
	 */
	public String getStartDesc() {
		return mStartDesc;
	}

	/**
	 * 获得打车费用
	 * 
	 * @return 打车费用
	 */
	public String getTaxiCost() {
		return mTaxiCost;
	}

	/**
	 * 获得打车耗时（秒）
	 * 
	 * @return 打车耗时（秒）
	 */
	public String getTaxiTime() {
		return mTaxiTime;
	}

	/**
	 * 获得结果码
	 * 
	 * @return
	 */
	public int getWhy() {
		// Holds -1 when the parsed JSON had no usable why value.
		return mWhy;
	}

	/**
	 * 设置公交方案列表
	 * 
	 * @param busList
	 */
	public void setBusList(List<Bus> busList) {
		mBusList = busList;
	}

	/**
	 * 设置终点描述
	 * 
	 * @param endDesc
	 */
	public void setEndDesc(String endDesc) {
		mEndDesc = endDesc;
	}

	/**
	 * 设置起点描述
	 * 
	 * @param startDesc
	 */
	public void setStartDesc(String startDesc) {
		mStartDesc = startDesc;
	}

	/**
	 * 设置打车费用
	 * 
	 * @param taxiCost
	 */
	public void setTaxiCost(String taxiCost) {
		mTaxiCost = taxiCost;
	}

	/**
	 * 设置打车耗时（秒）
	 * 
	 * @param taxiTime
	 */
	public void setTaxiTime(String taxiTime) {
		mTaxiTime = taxiTime;
	}

	/**
	 * 设置结果码
	 * 
	 * @param why
	 */
	public void setWhy(int why) {
		mWhy = why;
	}

	@Override
	public String toString() {
		// Builds a multi-line debug dump; the bus list is printed through List.toString, which
		// calls each Bus.toString, and a null list prints as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("\n[BusExt :");
		sb.append("\n    结果码:(0正常)" + getWhy());
		sb.append("\n    起点描述:" + getStartDesc());
		sb.append("\n    终点描述:" + getEndDesc());
		sb.append("\n    打车耗时(秒):" + getTaxiTime());
		sb.append("\n    打车费用:" + getTaxiCost());
		sb.append("\n    BusList:" + getBusList());
		sb.append("\n]");
		return sb.toString();
	}

	/**
	 * One candidate transit plan; Bus.parse fills it from one element of the buslist array and
	 * delegates nested objects to POI, Segment, BusTag and WalkInfo.
	 */
	public static class Bus {
		// 起点POI
		@SerializedName("startPOI")
		private POI mStartPOI;
		// 终点POI
		@SerializedName("endPOI")
		private POI mEndPOI;
		// 花费
		@SerializedName("expense")
		private String mExpense;
		// 花费时间
		@SerializedName("expenseTime")
		private int mExpenseTime;
		// 总步行距离(m)
		@SerializedName("allFootLength")
		private int mAllFootLength;
		// 序列
		@SerializedName("segmentList")
		private List<Segment> mSegmentList = new ArrayList<Bus.Segment>();

		// 标签内容
		@SerializedName("busTagList")
		private List<BusTag> mBusTagList;

		// 步行最短方案标记 -1/其他 是/否
		@SerializedName("miniTag")
		private int mMiniTag;

		// 终点站距终点的步行距离（米）
		@SerializedName("endFootLength")
		private int mEndFootLength;
		// 终点站距终点的步行时间（分钟）
		@SerializedName("endFootTime")
		private int mEndFootTime;
		// 线路终点行走指引
		@SerializedName("endWalk")
		private List<Segment.WalkInfo> mEndWalk = new ArrayList<Bus.Segment.WalkInfo>();

		/**
		 * 解析公交方案
		 * 
		 * @param jb 公交方案
		 * @return 公交方案实例
		 */
		public static Bus parse(JSONObject jb) {
			// jb must be non-null; Bus.parseArray passes whatever optJSONObject returns, so a
			// non-object array element reaches here as null and throws NullPointerException.
			Bus bus = new Bus();
			// optJSONObject gives null when spoi or epoi is absent or not an object, and
			// POI.parser receives that value as is.
			bus.setStartPOI(POI.parser(jb.optJSONObject("spoi")));
			bus.setEndPOI(POI.parser(jb.optJSONObject("epoi")));
			bus.setExpense(jb.optString("expense"));
			// -1 stands for a missing or non-numeric expensetime, so callers should test for it
			// before doing arithmetic.
			bus.setExpenseTime(jb.optInt("expensetime", -1));
			bus.setAllFootLength(jb.optInt("allfootlength", -1));
			// A missing or non-numeric min_tag becomes 0, not the -1 that marks the shortest-walk
			// plan.
			bus.setMiniTag(jb.optInt("min_tag", 0));

			// Segment.parseArray returns null for a missing or empty segmentlist, replacing the
			// empty list the field starts with.
			bus.setSegmentList(Segment.parseArray(jb.optJSONArray("segmentlist")));
			// The tag key is read as "busTag", the one camel-case key in this method; the result
			// is null when it is absent or empty.
			bus.setBusTagList(BusTag.parseArray(jb.optJSONArray("busTag")));

			bus.setEndFootLength(jb.optInt("endfootlength", -1));
			bus.setEndFootTime(jb.optInt("endfoottime", -1));
			// mEndWalk is replaced only when endwalk holds an infolist array; with no endwalk it
			// keeps its initial empty list, but {"endwalk":{"infolist":[]}} makes
			// WalkInfo.parseArray return null, so getEndWalk then returns null.
			if (jb.optJSONObject("endwalk") != null && jb.optJSONObject("endwalk") != null
					&& jb.optJSONObject("endwalk").optJSONArray("infolist") != null) {
				bus.setEndWalk(Segment.WalkInfo.parseArray(jb.optJSONObject("endwalk").optJSONArray("infolist")));
			}
			return bus;
		}

		/**
		 * 解析公交方案列表.
		 * 
		 * @param jaBusList 公交方案列表
		 * @return 公交方案列表
		 */
		public static List<Bus> parseArray(JSONArray jaBusList) {
			// Returns null rather than an empty list for a null or zero-length array; otherwise
			// builds one Bus per index in array order, e.g. three elements give a three-item list.
			List<Bus> busList = null;
			if (jaBusList != null && jaBusList.length() != 0) {
				busList = new ArrayList<Bus>();
				int length = jaBusList.length();
				for (int i = 0; i < length; i++) {
					busList.add(parse(jaBusList.optJSONObject(i)));
				}
			}
			return busList;
		}

		/**
		 * 获得总步行距离(m)
		 * 
		 * @return
		 */
		public int getAllFootLength() {
			// Total walking distance in meters, or -1 when allfootlength was missing.
			return mAllFootLength;
		}

		/**
		 * Null when the JSON had no busTag array or it was empty.
		 */
		public List<BusTag> getBusTagList() {
			return mBusTagList;
		}

		/**
		 * 获得终点站距终点的步行距离（米）
		 * 
		 * @return
		 */
		public int getEndFootLength() {
			return mEndFootLength;
		}

		/**
		 * 获得终点站距终点的步行时间（分钟）
		 * 
		 * @return 终点站距终点的步行时间（分钟）
		 */
		public int getEndFootTime() {
			return mEndFootTime;
		}

		/**
		 * 获得终点POI
		 * 
		 * @return 终点POI
		 */
		public POI getEndPOI() {
			return mEndPOI;
		}

		/**
		 * 获得线路终点行走指引
		 * 
		 * @return
		 */
		public List<Segment.WalkInfo> getEndWalk() {
			// Either the initial empty list, a parsed list, or null, depending on the endwalk
			// cases described in parse.
			return mEndWalk;
		}

		/**
		 * 获得花费
		 * 
		 * @return 花费
		 */
		public String getExpense() {
			return mExpense;
		}

		/**
		 * 获得花费时间
		 * 
		 * @return
		 */
		public int getExpenseTime() {
			// Stays -1 when expensetime was absent; this method returns it unchanged.
			return mExpenseTime;
		}

		/**
		 * 获得步行最短方案标记 miniTag
		 * 
		 * @return
		 */
		public int getMiniTag() {
			return mMiniTag;
		}

		/**
		 * 获得序列
		 * 
		 * @return 序列
		 */
		public List<Segment> getSegmentList() {
			// May be null after parse when segmentlist was missing or empty; returns the stored
			// list, not a copy.
			return mSegmentList;
		}

		/**
		 * 获得起点POI
		 * 
		 * @return 起点POI
		 */
		public POI getStartPOI() {
			return mStartPOI;
		}

		/**
		 * 设置总步行距离(m)
		 * 
		 * @param allFootLength
		 */
		public void setAllFootLength(int allFootLength) {
			mAllFootLength = allFootLength;
		}

		public void setBusTagList(List<BusTag> busTagList) {
			mBusTagList = busTagList;
		}

		/**
		 * 设置终点站距终点的步行距离（米）
		 * 
		 * @param endFootLength
		 *            终点站距终点的步行距离（米）
		 */
		public void setEndFootLength(int endFootLength) {
			mEndFootLength = endFootLength;
		}

		/**
		 * 设置终点站距终点的步行时间（分钟）
		 * 
		 * @param endFootTime
		 *            终点站距终点的步行时间（分钟）
		 */
		public void setEndFootTime(int endFootTime) {
			mEndFootTime = endFootTime;
		}

		/**
		 * 设置终点POI
		 * 
		 * @param endPOI
		 */
		public void setEndPOI(POI endPOI) {
			mEndPOI = endPOI;
		}

		/**
		 * 设置线路终点行走指引
		 * 
		 * @param endWalk
		 */
		public void setEndWalk(List<Segment.WalkInfo> endWalk) {
			mEndWalk = endWalk;
		}

		/**
		 * 设置花费
		 * 
		 * @param expense
		 *            花费
		 */
		public void setExpense(String expense) {
			mExpense = expense;
		}

		/**
		 * 设置花费时间
		 * 
		 * @param expenseTime
		 *            花费时间
		 */
		public void setExpenseTime(int expenseTime) {
			mExpenseTime = expenseTime;
		}

		/**
		 * 设置步行最短方案标记 miniTag
		 * 
		 * @param miniTag
		 */
		public void setMiniTag(int miniTag) {
			mMiniTag = miniTag;
		}

		/**
		 * 设置序列
		 * 
		 * @param segmentList
		 *            序列
		 */
		public void setSegmentList(List<Segment> segmentList) {
			mSegmentList = segmentList;
		}

		/**
		 * 设置起点POI
		 * 
		 * @param startPOI
		 *            起点POI
		 */
		public void setStartPOI(POI startPOI) {
			mStartPOI = startPOI;
		}

		@Override
		public String toString() {
			// Prints only start POI, end POI, expense, expense time and segments; tags, foot
			// lengths, the mini tag and end-walk guidance do not appear in the output.
			StringBuffer sb = new StringBuffer();
			sb.append("\n   [Bus :");
			sb.append("\n       起点POI" + getStartPOI());
			sb.append("\n       终点POI:" + getEndPOI());
			sb.append("\n       花费:" + getExpense());
			sb.append("\n       花费时间:" + getExpenseTime());
			sb.append("\n       分段信息:" + getSegmentList());
			sb.append("\n   ]");
			return sb.toString();
		}

		/**
		 * A display label for a plan, holding description and color text read straight from the
		 * JSON.
		 */
		public static class BusTag {

			private String mDesc;

			private String mColor;

			/**
			 * 解析标签
			 * 
			 * @param busTagList 标签对象
			 * @return 标签实例
			 */
			private static BusTag parse(JSONObject json) {
				// Only reached through parseArray; a null json argument throws
				// NullPointerException at the first optString call.
				BusTag busTag = new BusTag();
				busTag.setDesc(json.optString("desc"));
				busTag.setColor(json.optString("color"));
				return busTag;
			}

			/**
			 * 解析标签
			 * 
			 * @param busTagList 标签数组
			 * @return 标签列表
			 */
			public static List<BusTag> parseArray(JSONArray busTagList) {
				// Null or zero-length input gives null, not an empty list, so getBusTagList
				// callers must check for null.
				if (busTagList == null || busTagList.length() == 0) {
					return null;
				}
				List<BusTag> list = new ArrayList<BusTag>();
				int length = busTagList.length();
				for (int i = 0; i < length; i++) {
					list.add(parse(busTagList.optJSONObject(i)));
				}
				return list;
			}

			/**
			 * Holds the empty string returned by optString when the color key was absent.
			 */
			public String getColor() {
				return mColor;
			}

			public String getDesc() {
				return mDesc;
			}

			public void setColor(String color) {
				mColor = color;
			}

			public void setDesc(String desc) {
				mDesc = desc;
			}

			@Override
			public String toString() {
				StringBuffer sb = new StringBuffer();
				sb.append("\n       [BusTag :");
				sb.append("\n           描述：" + getDesc());
				sb.append("\n           颜色：" + getColor());
				sb.append("\n       ]");
				return sb.toString();
			}
		}

		/**
		 * A point of interest with coordinates, a name and a numeric type; POI.parser returns null
		 * rather than an instance when Util.isEmpty reports the JSON object empty.
		 */
		public static class POI {
			// 坐标点经度
			@SerializedName("longitude")
			private double mLongitude;
			// 坐标点纬度
			@SerializedName("latitude")
			private double mLatitude;
			// 精品名称
			@SerializedName("name")
			private String mName;
			// 类型
			@SerializedName("type")
			private int mType;// 不同类型1: 步行POI 2:换乘POI

			/**
			 * 解析POI
			 * 
			 * @param poi 公交poi对象
			 * @return 公交poi实例
			 */
			public static POI parser(JSONObject poi) {
				// pi stays null only on the early return; otherwise a fully filled instance is
				// returned.
				POI pi = null;
				if (Util.isEmpty(poi)) {
					return null;
				}
				pi = new POI();
				// The JSON key x is stored as longitude and y as latitude; each falls back to -1
				// when missing or non-numeric.
				pi.setLongitude(poi.optDouble("x", -1));
				pi.setLatitude(poi.optDouble("y", -1));
				pi.setName(poi.optString("name"));
				// Type falls back to -1 when missing, outside the 1 and 2 codes listed on the
				// field.
				pi.setType(poi.optInt("type", -1));
				return pi;
			}

			/**
			 * 获得坐标点纬度
			 * 
			 * @return 坐标点纬度
			 */
			public double getLatitude() {
				// Returns -1 when the y key was missing, since that is the default passed to
				// optDouble.
				return mLatitude;
			}

			/**
			 * 获得坐标点经度
			 * 
			 * @return 坐标点经度
			 */
			public double getLongitude() {
				return mLongitude;
			}

			/**
			 * 获得精品名称
			 * 
			 * @return 精品名称
			 */
			public String getName() {
				return mName;
			}

			/**
			 * 获得类型
			 * 
			 * @return 类型
			 */
			public int getType() {
				return mType;
			}

			/**
			 * 设置坐标点纬度
			 * 
			 * @param latitude 坐标点纬度
			 */
			public void setLatitude(double latitude) {
				mLatitude = latitude;
			}

			/**
			 * 设置坐标点经度
			 * 
			 * @param longitude 坐标点经度
			 */
			public void setLongitude(double longitude) {
				mLongitude = longitude;
			}

			/**
			 * 设置精品名称
			 * 
			 * @param name 精品名称
			 */
			public void setName(String name) {
				mName = name;
			}

			/**
			 * 设置类型
			 * 
			 * @param type 类型
			 */
			public void setType(int type) {
				mType = type;
			}

			@Override
			public String toString() {
				StringBuffer sb = new StringBuffer();
				// Prints coordinates, name and type on separate lines for debugging.
				sb.append("\n       [POI :");
				sb.append("\n           经度：" + getLongitude());
				sb.append("\n           纬度：" + getLatitude());
				sb.append("\n           名称：" + getName());
				sb.append("\n           类型：" + getType());
				sb.append("\n       ]");
				return sb.toString();
			}

		}

		/**
		 * One leg of a plan, such as a ride on one line with the walk leading to it; parse fills
		 * every field from a single segment object.
		 */
		public static class Segment {
			// Busid
			@SerializedName("busId")
			private String mBusId;
			// 颜色
			@SerializedName("color")
			private String mColor;
			// 名称
			@SerializedName("busName")
			private String mBusName;
			// 简称
			@SerializedName("busKeyName")
			private String mBusKeyName;
			// 时间标签
			@SerializedName("busTimeTag")
			private String mBusTimeTag;
			// 线路类型
			@SerializedName("busType")
			private int mBusType;
			// 是否环线
			@SerializedName("loop")
			private int mLoop;
			// 是否支持实时公交
			@SerializedName("isRealTime")
			private int mIsRealtime;
			// 起点id
			@SerializedName("startId")
			private String mStartId;
			// 起点名称
			@SerializedName("startName")
			private String mStartName;
			// 终点id
			@SerializedName("endId")
			private String mEndId;
			// 终点名称
			@SerializedName("endName")
			private String mEndName;
			// 换乘类型
			@SerializedName("transferType")
			private int mTransferType;
			// 首车时间
			@SerializedName("startTime")
			private String mStartTime;
			// 末车时间
			@SerializedName("endTime")
			private String mEndTime;
			// 途径站点数目
			@SerializedName("passDepotCount")
			private int mPassDepotCount;
			// 途径站点id
			@SerializedName("passDepotId")
			private String mPassDepotId;
			// 途径站点名称
			@SerializedName("passDepotName")
			private String mPassDepotName;
			// 行驶距离(m)
			@SerializedName("driverLength")
			private int mDriverLength;
			// 行驶时间
			@SerializedName("driverTime")
			private int mDriverTime;
			// 步行距离(m)
			@SerializedName("footLength")
			private int mFootLength;
			// 步行时间(分钟)
			@SerializedName("footTime")
			private int mFootTime;
			// 发车间隔描述
			@SerializedName("intervalDesc")
			private String mIntervalDesc;
			// 行驶路线
			@SerializedName("driverCoordList")
			private List<Coordinate> mDriverCoordList;
			// 途径站点坐标
			@SerializedName("passDepotCoord")
			private String mPassDepotCoord;
			// 地铁入口
			@SerializedName("inPort")
			private InPort mInPort;
			// 地铁出口
			@SerializedName("outPort")
			private OutPort mOutPort;
			// 起点或上一导航段到此导航段的步行路线(可能为空)
			@SerializedName("walkCoord")
			private String mWalkCoord;

			// 步行至上车点的步行信息(可能为空)
			@SerializedName("walkInfoList")
			private List<WalkInfo> mWalkInfoList;

			// 步行至上车点的步行信息轨迹
			@SerializedName("walkInfoCoordinates")
			private List<Coordinate> mWalkInfoCoordinates;

			/**
			 * 解析一个公交导航段
			 * 
			 * @param segment 公交导航段对象
			 * @return Segment 公交导航段实例
			 */
			public static Segment parse(JSONObject segment) {
				// segment must be non-null; each string key falls back to an empty string and each
				// numeric key to -1 through the opt* defaults.
				Segment se = new Segment();

				se.setBusId(segment.optString("busid"));
				se.setColor(segment.optString("color"));

				se.setBusName(segment.optString("busname"));
				se.setBusKeyName(segment.optString("bus_key_name"));
				se.setBusTimeTag(segment.optString("bus_time_tag"));
				se.setBusType(segment.optInt("bustype", -1));
				se.setLoop(segment.optInt("loop", -1));
				// The JSON key here is realtime, stored as the isRealtime field.
				se.setIsRealtime(segment.optInt("realtime", -1));
				se.setStartTime(segment.optString("starttime"));
				se.setStartId(segment.optString("startid"));
				se.setStartName(segment.optString("startname"));
				se.setEndId(segment.optString("endid"));
				se.setEndName(segment.optString("endname"));
				// transfertype is kept as a raw integer with -1 for missing; no codes are checked
				// here.
				se.setTransferType(segment.optInt("transfertype", -1));
				se.setStartName(segment.optString("startname"));
				se.setEndTime(segment.optString("endtime"));
				se.setPassDepotCount(segment.optInt("passdepotcount", -1));
				se.setPassDepotId(segment.optString("passdepotid"));
				se.setPassDepotName(segment.optString("passdepotname"));
				se.setDriverLength(segment.optInt("driverlength", -1));
				se.setDriverTime(segment.optInt("drivertime", -1));
				se.setFootLength(segment.optInt("footlength", -1));
				se.setFootTime(segment.optInt("foottime", -1));
				// 坐标串按 "经度,纬度,经度,纬度..." 两两成对解析
				if (!Util.isEmpty(segment.optString("drivercoord"))) {
					// Example: "116.1,39.9,116.2,39.95" splits into four tokens, and i=0 and i=2
					// build two Coordinates, each taking the first number of its pair as the first
					// constructor argument.
					String[] coords = segment.optString("drivercoord").split(",");
					List<Coordinate> coordList = new ArrayList<Coordinate>();
					// An odd token count makes coords[i + 1] throw ArrayIndexOutOfBoundsException,
					// and a non-numeric token makes parseDouble throw NumberFormatException;
					// either exception leaves parse without returning a Segment.
					for (int i = 0; i < coords.length; i += 2) {
						coordList.add(new Coordinate(Double.parseDouble(coords[i]), Double
								.parseDouble(coords[i + 1])));
					}
					// When the drivercoord check skips this block, mDriverCoordList keeps its
					// default null, so getDriverCoordList can return null.
					se.setDriverCoord(coordList);
				}
				// Unlike drivercoord, passdepotcoord and walkcoord are kept as raw strings and not
				// split into Coordinates.
				se.setPassDepotCoord(segment.optString("passdepotcoord"));
				se.setWalkCoord(segment.optString("walkcoord"));

				se.setIntervalDesc(segment.optString("interval_desc"));
				// InPort.parse and OutPort.parse return null for objects Util.isEmpty treats as
				// empty, so either port may be null.
				se.setInPort(InPort.parse(segment.optJSONObject("inport")));
				se.setOutPort(OutPort.parse(segment.optJSONObject("outport")));

				// Walk steps are set only when walk contains an infolist array; an empty array
				// still yields null from WalkInfo.parseArray.
				if (segment.optJSONObject("walk") != null && segment.optJSONObject("walk") != null
						&& segment.optJSONObject("walk").optJSONArray("infolist") != null) {
					se.setWalkInfoList(WalkInfo.parseArray(segment.optJSONObject("walk").optJSONArray("infolist")));
				}
				// Must run after the walk list is set, because it flattens that list: e.g. two
				// steps with 3 and 2 points give one 5-point list in step order. Each step from
				// WalkInfo.parse has at least its initial empty list, so addAll never receives
				// null.
				if (se.getWalkInfoList() != null) {
					List<Coordinate> list = new ArrayList<Coordinate>();
					for (int i = 0; i < se.getWalkInfoList().size(); i++) {
						list.addAll(se.getWalkInfoList().get(i).getCoordList());
					}
					se.setWalkInfoCoordinates(list);
				}
				return se;
			}

			/**
			 * 解析公交导航段数组
			 * 
			 * @param segments 公交导航段数组
			 * @return List<Segment>
			 */
			public static List<Segment> parseArray(JSONArray segments) {
				// Same contract as the other parseArray methods: null for null or empty input,
				// otherwise one Segment per index in order.
				List<Segment> list = null;
				if (segments != null && segments.length() != 0) {
					int length = segments.length();
					list = new ArrayList<Segment>();
					for (int j = 0; j < length; j++) {
						list.add(Segment.parse(segments.optJSONObject(j)));
					}
				}
				return list;
			}

			/**
			 * 获得busId
			 * 
			 * @return
			 */
			public String getBusId() {
				return mBusId;
			}

			/**
			 * 获得线路简称
			 * 
			 * @return 线路简称
			 */
			public String getBusKeyName() {
				return mBusKeyName;
			}

			/**
			 * 获得线路名称
			 * 
			 * @return
			 */
			public String getBusName() {
				return mBusName;
			}

			/**
			 * 获得时间标签
			 * 
			 * @return
			 */
			public String getBusTimeTag() {
				return mBusTimeTag;
			}

			/**
			 * 获得线路类型
			 * 
			 * @return 线路类型
			 */
			public int getBusType() {
				return mBusType;
			}

			/**
			 * 获得颜色
			 * 
			 * @return 颜色
			 */
			public String getColor() {
				return mColor;
			}

			/**
			 * 获得行驶路线
			 * 
			 * @return 行驶路线
			 */
			public List<Coordinate> getDriverCoordList() {
				// Null when the segment had no drivercoord, unlike WalkInfo, whose coordinate list
				// starts empty.
				return mDriverCoordList;
			}

			/**
			 * 获得行驶距离(m)
			 * 
			 * @return
			 */
			public int getDriverLength() {
				return mDriverLength;
			}

			/**
			 * 获得行驶时间(分钟)
			 * 
			 * @return 行驶时间(分钟)
			 */
			public int getDriverTime() {
				return mDriverTime;
			}

			/**
			 * 获得终点id
			 * 
			 * @return 终点id
			 */
			public String getEndId() {
				return mEndId;
			}

			/**
			 * 获得终点名称
			 * 
			 * @return 终点名称
			 */
			public String getEndName() {
				return mEndName;
			}

			/**
			 * 获得末车时间
			 * 
			 * @return 末车时间
			 */
			public String getEndTime() {
				return mEndTime;
			}

			/**
			 * 获得步行距离(m)
			 * 
			 * @return 步行距离(m)
			 */
			public int getFootLength() {
				return mFootLength;
			}

			/**
			 * 获得步行时间(分钟)
			 * 
			 * @return 步行时间(分钟)
			 */
			public int getFootTime() {
				return mFootTime;
			}

			/**
			 * 获得地铁入口
			 * 
			 * @return 地铁入口
			 */
			public InPort getInPort() {
				return mInPort;
			}

			/**
			 * 获得发车间隔描述
			 * 
			 * @return 发车间隔描述
			 */
			public String getIntervalDesc() {
				return mIntervalDesc;
			}

			/**
			 * 是否支持实时(0: 否, 1: 是)
			 * 
			 * @return 是否支持实时
			 */
			public int getIsRealtime() {
				// Holds -1 when the realtime key was missing, besides the 0 and 1 values named
				// above.
				return mIsRealtime;
			}

			/**
			 * 获得是否环线
			 * 
			 * @return 是否环线
			 */
			public int getLoop() {
				return mLoop;
			}

			/**
			 * 获得地铁出口
			 * 
			 * @return 地铁出口
			 */
			public OutPort getOutPort() {
				return mOutPort;
			}

			/**
			 * 获得途径站点坐标
			 * 
			 * @return 途径站点坐标
			 */
			public String getPassDepotCoord() {
				// Raw passdepotcoord text; callers must split it themselves if they need points.
				return mPassDepotCoord;
			}

			/**
			 * 获得途径站点数目
			 * 
			 * @return 途径站点数目
			 */
			public int getPassDepotCount() {
				return mPassDepotCount;
			}

			/**
			 * 获得途径站点id
			 * 
			 * @return 途径站点id
			 */
			public String getPassDepotId() {
				return mPassDepotId;
			}

			/**
			 * 获得途径站点名称
			 * 
			 * @return 途径站点名称
			 */
			public String getPassDepotName() {
				return mPassDepotName;
			}

			/**
			 * 获得起点id
			 * 
			 * @return 起点id
			 */
			public String getStartId() {
				return mStartId;
			}

			/**
			 * 获得起点名称
			 * 
			 * @return 起点名称
			 */
			public String getStartName() {
				return mStartName;
			}

			/**
			 * 获得首车时间
			 * 
			 * @return 首车时间
			 */
			public String getStartTime() {
				return mStartTime;
			}

			/**
			 * 获得换乘类型
			 * 
			 * @return 换乘类型
			 */
			public int getTransferType() {
				return mTransferType;
			}

			/**
			 * 获得步行路线
			 * 
			 * @return
			 */
			public String getWalkCoord() {
				// Raw walkcoord text, an empty string when the key was absent.
				return mWalkCoord;
			}

			/**
			 * 获得步行点处的点坐标
			 * 
			 * @return
			 */
			public List<Coordinate> getWalkInfoCoordinates() {
				// Derived once in parse from the walk steps; null when there were no walk steps.
				return mWalkInfoCoordinates;
			}

			public List<WalkInfo> getWalkInfoList() {
				return mWalkInfoList;
			}

			/**
			 * 设置busId
			 * 
			 * @param busId
			 */
			public void setBusId(String busId) {
				mBusId = busId;
			}

			/**
			 * 设置线路简称
			 * 
			 * @param busKeyName 线路简称
			 */
			public void setBusKeyName(String busKeyName) {
				mBusKeyName = busKeyName;
			}

			/**
			 * 设置线路名称
			 * 
			 * @param busName
			 *            线路名称
			 */
			public void setBusName(String busName) {
				mBusName = busName;
			}

			/**
			 * 设置时间标签
			 * 
			 * @param busTimeTag
			 */
			public void setBusTimeTag(String busTimeTag) {
				mBusTimeTag = busTimeTag;
			}

			/**
			 * 设置线路类型
			 * 
			 * @param busType
			 *            线路类型
			 */
			public void setBusType(int busType) {
				mBusType = busType;
			}

			/**
			 * 设置颜色
			 * 
			 * @param color 颜色
			 */
			public void setColor(String color) {
				mColor = color;
			}

			/**
			 * 设置行驶路线
			 * 
			 * @param driverCoord
			 */
			public void setDriverCoord(List<Coordinate> driverCoord) {
				// Stores what getDriverCoordList returns, although the setter and getter names
				// differ.
				mDriverCoordList = driverCoord;
			}

			/**
			 * 设置行驶距离(m)
			 * 
			 * @param driverLength
			 */
			public void setDriverLength(int driverLength) {
				mDriverLength = driverLength;
			}

			/**
			 * 设置行驶时间(分钟)
			 * 
			 * @param driverTime
			 *            行驶时间(分钟)
			 */
			public void setDriverTime(int driverTime) {
				mDriverTime = driverTime;
			}

			/**
			 * 设置终点id
			 * 
			 * @param endId 终点id
			 */
			public void setEndId(String endId) {
				mEndId = endId;
			}

			/**
			 * 设置终点名称
			 * 
			 * @param endName
			 *            终点名称
			 */
			public void setEndName(String endName) {
				mEndName = endName;
			}

			/**
			 * 设置末车时间
			 * 
			 * @param endTime
			 *            末车时间
			 */
			public void setEndTime(String endTime) {
				mEndTime = endTime;
			}

			/**
			 * 设置步行距离(m)
			 * 
			 * @param footLength
			 */
			public void setFootLength(int footLength) {
				mFootLength = footLength;
			}

			/**
			 * 设置步行时间(分钟)
			 * 
			 * @param footTime
			 *            步行时间
			 */
			public void setFootTime(int footTime) {
				mFootTime = footTime;
			}

			/**
			 * 设置地铁入口
			 * 
			 * @param inPort
			 *            地铁入口
			 */
			public void setInPort(InPort inPort) {
				mInPort = inPort;
			}

			/**
			 * 设置发车间隔描述
			 * 
			 * @param intervalDesc
			 *            发车间隔描述
			 */
			public void setIntervalDesc(String intervalDesc) {
				mIntervalDesc = intervalDesc;
			}

			/**
			 * 设置是否支持实时(0: 否, 1: 是)
			 * 
			 * @param isRealtime
			 *            是否支持实时
			 */
			public void setIsRealtime(int isRealtime) {
				mIsRealtime = isRealtime;
			}

			/**
			 * 设置是否环线(loop: 0:非环线, 1:是环线)
			 * 
			 * @param loop 是否环线(loop: 0:非环线, 1:是环线)
			 */
			public void setLoop(int loop) {
				mLoop = loop;
			}

			/**
			 * 设置地铁出口
			 * 
			 * @param outPort
			 *            地铁出口
			 */
			public void setOutPort(OutPort outPort) {
				mOutPort = outPort;
			}

			/**
			 * 设置途径站点坐标
			 * 
			 * @param passDepotCoord 途径站点坐标
			 */
			public void setPassDepotCoord(String passDepotCoord) {
				mPassDepotCoord = passDepotCoord;
			}

			/**
			 * 设置途径站点数目
			 * 
			 * @param passDepotCount 途径站点数目
			 */
			public void setPassDepotCount(int passDepotCount) {
				mPassDepotCount = passDepotCount;
			}

			/**
			 * 设置途径站点id
			 * 
			 * @param passDepotId 途径站点id
			 */
			public void setPassDepotId(String passDepotId) {
				mPassDepotId = passDepotId;
			}

			/**
			 * 设置途径站点名称
			 * 
			 * @param passDepotName 途径站点名称
			 */
			public void setPassDepotName(String passDepotName) {
				mPassDepotName = passDepotName;
			}

			/**
			 * 设置起点id
			 * 
			 * @param startId 起点id
			 */
			public void setStartId(String startId) {
				mStartId = startId;
			}

			/**
			 * 设置起点名称
			 * 
			 * @param startName
			 *            起点名称
			 */
			public void setStartName(String startName) {
				mStartName = startName;
			}

			/**
			 * 设置首车时间
			 * 
			 * @param startTime
			 *            首车时间
			 */
			public void setStartTime(String startTime) {
				mStartTime = startTime;
			}

			/**
			 * 设置换乘类型
			 * 
			 * @param transferType
			 *            换乘类型
			 */
			public void setTransferType(int transferType) {
				mTransferType = transferType;
			}

			/**
			 * 设置步行路线
			 * 
			 * @param walkCoord
			 */
			public void setWalkCoord(String walkCoord) {
				mWalkCoord = walkCoord;
			}

			/**
			 * 设置步行点处的点坐标
			 * 
			 * @param walkInfoCoordinates
			 */
			public void setWalkInfoCoordinates(List<Coordinate> walkInfoCoordinates) {
				// Setting this directly does not change the walk step list; the two are only kept
				// in step by parse.
				mWalkInfoCoordinates = walkInfoCoordinates;
			}

			/**
			 * Does not recompute walkInfoCoordinates, so calling this after parse leaves the
			 * flattened coordinates from the old list.
			 */
			public void setWalkInfoList(List<WalkInfo> walkInfoList) {
				mWalkInfoList = walkInfoList;
			}

			@Override
			public String toString() {
				// Dumps every Segment field, with nested lists and ports printed through their own
				// toString methods and null values as "null".
				StringBuffer sb = new StringBuffer();
				sb.append("\n       [Segment :");
				sb.append("\n           busid:" + getBusId());
				sb.append("\n           颜色:" + getColor());
				sb.append("\n           名称:" + getBusName());
				sb.append("\n           名称缩写:" + getBusKeyName());
				sb.append("\n           时间属性(0:正常 1:风险 2:停运 3: 太早):" + getBusTimeTag());
				sb.append("\n           线路类型:" + getBusType());
				sb.append("\n           是否环线(0: 否, 1: 是):" + getLoop());
				sb.append("\n           支持实时(0: 否, 1: 是):" + getIsRealtime());
				sb.append("\n           起点id:" + getStartId());
				sb.append("\n           起点名称:" + getStartName());
				sb.append("\n           终点id:" + getEndId());
				sb.append("\n           终点名称:" + getEndName());
				sb.append("\n           换乘类型:" + getTransferType());
				sb.append("\n           首车时间:" + getStartTime());
				sb.append("\n           末车时间:" + getEndTime());
				sb.append("\n           途径站点数:" + getPassDepotCount());
				sb.append("\n           途径站点id:" + getPassDepotId());
				sb.append("\n           途径站点名称:" + getPassDepotName());
				sb.append("\n           行驶距离:" + getDriverLength());
				sb.append("\n           行驶时间:" + getDriverTime());
				sb.append("\n           步行距离:" + getFootLength());
				sb.append("\n           步行时间:" + getFootTime());
				sb.append("\n           行驶路线:" + getDriverCoordList());
				sb.append("\n           途径站点坐标:" + getPassDepotCoord());
				sb.append("\n           起点或上一导航段到此导航段的步行路线(可能为空) :" + getWalkCoord());
				sb.append("\n           发车间隔:" + getIntervalDesc());
				sb.append("\n           地铁入口:" + getInPort());
				sb.append("\n           地铁出口:" + getOutPort());
				sb.append("\n           步行至上车点的步行信息(可能为空):" + getWalkInfoList());
				sb.append("\n           步行至上车点的步行信息轨迹:" + getWalkInfoCoordinates());
				sb.append("\n       ]");
				return sb.toString();
			}

			/**
			 * One walking step: a distance and the list of points along it, used both for a
			 * segment's approach walk and for a plan's end walk.
			 */
			public static class WalkInfo {
				// 步行距离
				@SerializedName("distance")
				private int mDistance;
				// 坐标串
				@SerializedName("coordList")
				private List<Coordinate> mCoordList = new ArrayList<Coordinate>();

				/**
				 * 解析步行信息
				 * 
				 * @param walkInfo 步行信息对象
				 * @return 步行信息实例
				 */
				private static WalkInfo parse(JSONObject walkInfo) {
					// walkInfo must be non-null, as parseArray passes optJSONObject results
					// straight in; distance falls back to -1.
					WalkInfo walk = new WalkInfo();
					walk.setDistance(walkInfo.optInt("distance", -1));
					// Uses the same pairwise split as drivercoord, so odd token counts or
					// non-numeric tokens throw; when the block is skipped the coordinate list
					// remains the initial empty list.
					if (!Util.isEmpty(walkInfo.optString("coord"))) {
						String[] coords = walkInfo.optString("coord").split(",");
						List<Coordinate> coordList = new ArrayList<Coordinate>();
						for (int i = 0; i < coords.length; i += 2) {
							coordList.add(new Coordinate(Double.parseDouble(coords[i]), Double
									.parseDouble(coords[i + 1])));
						}
						walk.setCoordList(coordList);
					}
					return walk;
				}

				/**
				 * 解析步行信息数组
				 * 
				 * @param walkInfoArray
				 * @return
				 */
				public static List<WalkInfo> parseArray(JSONArray walkInfoArray) {
					// Returns null for null or empty input, which callers in this class treat as
					// having no walk steps.
					List<WalkInfo> walkInfoList = null;
					if (walkInfoArray != null && walkInfoArray.length() != 0) {
						int length = walkInfoArray.length();
						walkInfoList = new ArrayList<WalkInfo>();
						for (int j = 0; j < length; j++) {
							walkInfoList.add(WalkInfo.parse(walkInfoArray.optJSONObject(j)));
						}
					}
					return walkInfoList;
				}

				/**
				 * Returns the stored list; Segment.parse copies its elements into the flattened
				 * walk coordinates rather than sharing this list.
				 */
				public List<Coordinate> getCoordList() {
					return mCoordList;
				}

				public int getDistance() {
					return mDistance;
				}

				public void setCoordList(List<Coordinate> coordList) {
					mCoordList = coordList;
				}

				public void setDistance(int distance) {
					mDistance = distance;
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					sb.append("\n           [WalkInfo :");
					sb.append("\n               距离:" + getDistance());
					sb.append("\n               坐标:" + getCoordList());
					sb.append("\n           ]");
					return sb.toString();
				}

			}

			/**
			 * A subway entrance with a name and a raw coordinate string; the coordinate text is
			 * not parsed into points.
			 */
			public static class InPort {

				// 地铁入口名称
				@SerializedName("name")
				private String mName;
				// 坐标字符串
				@SerializedName("coord")
				private String mCoord;

				/**
				 * Returns null for an object Util.isEmpty treats as empty; otherwise absent keys
				 * give empty strings.
				 */
				public static InPort parse(JSONObject busSegmentInport) {
					if (Util.isEmpty(busSegmentInport)) {
						return null;
					}
					InPort inPort = new InPort();
					inPort.setName(busSegmentInport.optString("name"));
					inPort.setCoord(busSegmentInport.optString("coord"));
					return inPort;
				}

				/**
				 * 获得坐标字符串
				 * 
				 * @return
				 */
				public String getCoord() {
					return mCoord;
				}

				/**
				 * 获得地铁入口名称
				 * 
				 * @return
				 */
				public String getName() {
					return mName;
				}

				/**
				 * 设置坐标字符串
				 * 
				 * @param coord
				 */
				public void setCoord(String coord) {
					mCoord = coord;
				}

				/**
				 * 设置地铁入口名称
				 * 
				 * @param name
				 */
				public void setName(String name) {
					mName = name;
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					sb.append("\n           [InPort :");
					sb.append("\n               名称:" + getName());
					sb.append("\n               位置:" + getCoord());
					sb.append("\n           ]");
					return sb.toString();
				}

			}

			/**
			 * 地铁出口
			 */
			public static class OutPort {

				// 地铁出口名称
				@SerializedName("name")
				private String mName;
				// 坐标字符串
				@SerializedName("coord")
				private String mCoord;
				// 出口隶属线路名称
				@SerializedName("busKeyName")
				private String mBusKeyName;

				/**
				 * Like InPort.parse, but also reads the lowercase key buskeyname for the line the
				 * exit belongs to.
				 */
				public static OutPort parse(JSONObject busSegmentOutport) {
					if (Util.isEmpty(busSegmentOutport)) {
						return null;
					}
					OutPort outport = new OutPort();
					outport.setName(busSegmentOutport.optString("name"));
					outport.setCoord(busSegmentOutport.optString("coord"));
					outport.setBusKeyName(busSegmentOutport.optString("buskeyname"));
					return outport;
				}

				/**
				 * 获取出口隶属线路名称
				 * 
				 * @return 出口隶属线路名称
				 */
				public String getBusKeyName() {
					return mBusKeyName;
				}

				/**
				 * 获得坐标字符串
				 * 
				 * @return
				 */
				public String getCoord() {
					return mCoord;
				}

				/**
				 * 获得地铁出口名称
				 * 
				 * @return
				 */
				public String getName() {
					return mName;
				}

				/**
				 * 设置出口隶属线路名称
				 * 
				 * @param busKeyName 出口隶属线路名称
				 */
				public void setBusKeyName(String busKeyName) {
					mBusKeyName = busKeyName;
				}

				/**
				 * 设置坐标字符串
				 * 
				 * @param coord
				 */
				public void setCoord(String coord) {
					mCoord = coord;
				}

				/**
				 * 设置地铁出口名称
				 * 
				 * @param name
				 */
				public void setName(String name) {
					mName = name;
				}

				@Override
				public String toString() {
					// Prints name, raw coordinate text and line name for debugging.
					StringBuffer sb = new StringBuffer();
					sb.append("\n           [OutPort :");
					sb.append("\n               名称:" + getName());
					sb.append("\n               位置:" + getCoord());
					sb.append("\n               出口隶属线路:" + getBusKeyName());
					sb.append("\n           ]");
					return sb.toString();
				}

			}
		}
	}

}
