/*
 * Turns a transit route-planning JSON object into a tree of model objects. TRoute holds the
 * origin, destination, distance, taxi cost and a list of Transit plans; each Transit holds
 * Segments, and each Segment holds optional walking, bus, railway, entrance and exit parts, which
 * go down to steps, bus lines, stops, seat spaces and alternatives. Each static parser reads its
 * keys with the org.json opt methods, hands nested objects and arrays to the child parser or
 * parserArray, and stores results through private setters, so fields are written only while
 * parsing. Most missing numbers become -1, absent or empty arrays become null lists, and the
 * isEmpty checks use those markers to drop parts that carried nothing. toString prints the tree as
 * tab-indented labeled text.
 */
package com.autonavi.its.protocol.model.direction;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.model.Coordinate;
import com.autonavi.its.protocol.model.Point;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root of the parsed tree. Callers get instances only from parser, because every setter is private
 * and there is no other factory.
 */
public class TRoute {

	/**
	 * Builds a TRoute from the top-level route object. A null argument is not an error: it returns
	 * a TRoute whose distance is 0 and whose points, taxi cost and transits are all null, because
	 * no setter runs.
	 */
	public static TRoute parser(JSONObject json) {
		TRoute route = new TRoute();
		if (json != null) {
			route.setStartPoint(Point.parserProtocolString(json.optString("origin")));
			route.setEndPoint(Point.parserProtocolString(json.optString("destination")));
			// -1 marks a missing distance, so callers can tell it apart from a real 0.
			route.setDistance(json.optInt("distance", -1));
			// A missing taxi_cost becomes 0 and is then rounded by setTaxiCost, so the stored
			// value is 0.0, not null.
			route.setTaxiCost(json.optDouble("taxi_cost", 0));
			// Transit.parserArray returns null rather than an empty list when the array is missing
			// or empty, so getTransits can be null even for a parsed object.
			route.setTransits(Transit.parserArray(json.optJSONArray("transits")));
		}
		return route;
	}

	/**
	 * The Gson names here are camelCase, such as taxiCost, while parser reads snake_case keys such
	 * as taxi_cost. Serializing with Gson therefore produces JSON that parser cannot read back, so
	 * renaming one side does not change the other.
	 */
	@SerializedName("distance")
	private int mDistance;

	@SerializedName("endPoint")
	private Coordinate mEndPoint;

	@SerializedName("startPoint")
	private Coordinate mStartPoint;

	/**
	 * Boxed so that it stays null when parser received a null object. getTaxiCost therefore
	 * returns a Double that may be null, and unboxing it needs a null check.
	 */
	@SerializedName("taxiCost")
	private Double mTaxiCost;

	@SerializedName("transits")
	private List<Transit> mTransits;

	private void setDistance(int distance) {
		mDistance = distance;
	}

	private void setEndPoint(Coordinate endPoint) {
		mEndPoint = endPoint;
	}

	private void setStartPoint(Coordinate startPoint) {
		mStartPoint = startPoint;
	}

	private void setTaxiCost(double taxiCost) {
		// Rounds half up to two decimals. For example 23.456 becomes 23.46 and 7.1 stays 7.1.
		// BigDecimal.valueOf rounds the decimal the double prints as, so 1.005 becomes 1.01.
		mTaxiCost = BigDecimal.valueOf(taxiCost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private void setTransits(List<Transit> transits) {
		mTransits = transits;
	}

	/**
	 * @return the distance
	 */
	public int getDistance() {
		return mDistance;
	}

	/**
	 * @return the endPoint
	 */
	public Coordinate getEndPoint() {
		return mEndPoint;
	}

	/**
	 * @return the startPoint
	 */
	public Coordinate getStartPoint() {
		return mStartPoint;
	}

	/**
	 * @return the taxiCost
	 */
	public Double getTaxiCost() {
		return mTaxiCost;
	}

	/**
	 * @return the transits
	 */
	public List<Transit> getTransits() {
		// May be null: see parser. The list is returned directly, so changes a caller makes to it
		// show up in this TRoute.
		return mTransits;
	}

	@Override
	public String toString() {
		// The transit list is appended through List.toString, which calls each Transit.toString.
		// That yields the nested, more deeply indented blocks beneath the route's own fields.
		StringBuffer sb = new StringBuffer();
		sb.append("\n[ TRoute ");
		sb.append("\n \t" + "起点" + ": " + getStartPoint());
		sb.append("\n \t" + "终点" + ": " + getEndPoint());
		sb.append("\n \t" + "起终点距离" + ": " + getDistance() + "米");
		sb.append("\n \t" + "出租车费用" + ": " + getTaxiCost());
		sb.append("\n \t" + "换乘方案列表" + ": " + getTransits());
		sb.append("\n]\n");
		return sb.toString();
	}

	/**
	 * One transit plan: price, time, night-bus flag, distances and the Segments that make up the
	 * trip.
	 */
	public static class Transit {
		/**
		 * Reads one plan object; its segments are handed to Segment.parserArray, which also
		 * filters out segments with no content.
		 */
		public static Transit parser(JSONObject json) {
			Transit transit = new Transit();
			// A missing cost becomes -1 and passes through the same two-decimal rounding, so it is
			// stored as -1.0.
			transit.setCost(json.optDouble("cost", -1));
			transit.setDuration(json.optInt("duration", -1));
			// Only the integer 1 marks a night bus. A missing key, 0 or any other value leaves
			// mIsNightBus at its default of false, so setIsNightBus(false) is never needed.
			if (json.optInt("nightflag") == 1) {
				transit.setIsNightBus(true);
			}
			// -1 marks a missing distance; walking_distance on the next line uses the same marker.
			transit.setDistance(json.optInt("distance", -1));
			transit.setWalkingDistance(json.optInt("walking_distance", -1));
			transit.setSegments(Segment.parserArray(json.optJSONArray("segments")));
			return transit;
		}

		/**
		 * Returns null, not an empty list, for a null or zero-length array. Otherwise the result
		 * keeps the array's order and has one Transit per element.
		 */
		public static List<Transit> parserArray(JSONArray array) {
			if ((array == null) || (array.length() == 0)) {
				return null;
			}

			List<Transit> transits = new ArrayList<Transit>();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				// Elements are not filtered here, unlike the stop, space and step lists further
				// down, so the result always has exactly array.length() entries.
				transits.add(Transit.parser(array.optJSONObject(i)));
			}
			return transits;
		}

		/**
		 * A primitive double, unlike TRoute's boxed taxi cost, so getCost never returns null.
		 */
		@SerializedName("cost")
		private double mCost;

		@SerializedName("distance")
		private int mDistance;

		@SerializedName("duration")
		private int mDuration;

		/**
		 * The Gson name isNightBus differs from the nightflag key that parser reads, and the
		 * stored value is a boolean, not the 0/1 integer from the input.
		 */
		@SerializedName("isNightBus")
		private boolean mIsNightBus;

		@SerializedName("segments")
		private List<Segment> mSegments;

		@SerializedName("walkingDistance")
		private int mWalkingDistance;

		/**
		 * @param cost
		 *            the cost to set
		 */
		private void setCost(double cost) {
			// Rounds half up to two decimals through the decimal form of the double: 3.125 becomes
			// 3.13, 2.0 stays 2.0, and the -1 default becomes -1.0.
			mCost = BigDecimal.valueOf(cost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}

		/**
		 * @param distance
		 *            the distance to set
		 */
		private void setDistance(int distance) {
			mDistance = distance;
		}

		/**
		 * @param duration
		 *            the duration to set
		 */
		private void setDuration(int duration) {
			mDuration = duration;
		}

		/**
		 * @param isNightBus
		 *            the isNightBus to set
		 */
		private void setIsNightBus(boolean isNightBus) {
			mIsNightBus = isNightBus;
		}

		/**
		 * @param segments
		 *            the segments to set
		 */
		private void setSegments(List<Segment> segments) {
			mSegments = segments;
		}

		/**
		 * @param walkingDistance
		 *            the walkingDistance to set
		 */
		private void setWalkingDistance(int walkingDistance) {
			mWalkingDistance = walkingDistance;
		}

		/**
		 * @return the cost
		 */
		public double getCost() {
			return mCost;
		}

		/**
		 * @return the distance
		 */
		public int getDistance() {
			return mDistance;
		}

		/**
		 * @return the duration
		 */
		public int getDuration() {
			return mDuration;
		}

		/**
		 * @return the segments
		 */
		public List<Segment> getSegments() {
			return mSegments;
		}

		/**
		 * @return the walkingDistance
		 */
		public int getWalkingDistance() {
			return mWalkingDistance;
		}

		/**
		 * @return the isNightBus
		 */
		public boolean isNightBus() {
			return mIsNightBus;
		}

		@Override
		public String toString() {
			// Cost is labeled in yuan and duration in seconds. The segment list goes through
			// List.toString into Segment.toString, one indentation level deeper.
			StringBuffer sb = new StringBuffer();
			sb.append("\n\t");
			sb.append("[ Transit ");
			sb.append("\n \t\t" + "换乘方案价格" + ": " + getCost() + "元");
			sb.append("\n \t\t" + "换乘方案预期时间" + ": " + getDuration() + "秒");
			sb.append("\n \t\t" + "是否夜班车" + ": " + isNightBus());
			sb.append("\n \t\t" + "总距离" + ": " + getDistance());
			sb.append("\n \t\t" + "总步行距离" + ": " + getWalkingDistance());
			sb.append("\n \t\t" + "换乘路段列表" + ": " + getSegments());
			sb.append("\n\t" + "]\n");
			return sb.toString();
		}

		/**
		 * One leg of a transit plan. Each part may be null; a Segment whose parts are all null
		 * counts as empty and is dropped by parserArray.
		 */
		public static class Segment {
			/**
			 * Fills entrance and exit only when their keys are present, then hands walking, bus
			 * and railway to their own parsers. Those parsers return null for missing input, and
			 * the setters keep only non-empty results.
			 */
			public static Segment parser(JSONObject json) {
				Segment segment = new Segment();

				// 地铁入口
				if (!Util.isEmpty(json.optString("entrance"))) {
					// The key's string form has already passed Util.isEmpty, and only then is it
					// read as an object. When the test fails, mEntrance stays null; the exit below
					// follows the same rule.
					JSONObject object = json.optJSONObject("entrance");
					// The location string is turned into a Coordinate, and together with the name
					// becomes a Point.
					segment.setEntrance(new Point(Coordinate.parserProtocolString(object.optString("location")),
							object.optString("name")));
				}
				// 地铁出口
				if (!Util.isEmpty(json.optString("exit"))) {
					JSONObject object = json.optJSONObject("exit");
					segment.setExit(new Point(Coordinate.parserProtocolString(object.optString("location")), object
							.optString("name")));
				}

				// 换成方案的步行导航信息
				segment.setWalking(Walking.parser(json.optJSONObject("walking")));
				// 换成方案的公交导航信息
				segment.setBus(Bus.parser(json.optJSONObject("bus")));
				// 换成方案的火车乘坐信息
				segment.setRailway(Railway.parser(json.optJSONObject("railway")));

				// Any of the five parts may still be null here. isEmpty reports whether all of
				// them are.
				return segment;
			}

			/**
			 * Returns null for a null or empty array. Otherwise the list holds only the segments
			 * whose isEmpty is false, so it can come back empty but non-null when every element
			 * was empty.
			 */
			public static List<Segment> parserArray(JSONArray array) {
				if ((array == null) || (array.length() == 0)) {
					return null;
				}

				List<Segment> segments = new ArrayList<Segment>();
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// Each element is parsed once for the emptiness test and again for the
					// instance that is stored. The stored Segment is therefore a different object
					// from the one tested, though both are built from the same JSON.
					if (!Segment.parser(array.optJSONObject(i)).isEmpty()) {
						segments.add(Segment.parser(array.optJSONObject(i)));
					}
				}
				return segments;
			}

			/**
			 * Holds a Bus only when it has bus lines; setBus leaves this null otherwise.
			 */
			@SerializedName("bus")
			private Bus mBus;

			@SerializedName("entrance")
			private Point mEntrance;

			@SerializedName("exit")
			private Point mExit;

			@SerializedName("railway")
			private Railway mRailway;

			@SerializedName("walking")
			private Walking mWalking;

			/**
			 * @param bus
			 *            the bus to set
			 */
			private void setBus(Bus bus) {
				// A null Bus, or one whose bus list is null, is ignored and mBus keeps its
				// previous value, which is null because each Segment is new. This keeps isEmpty
				// accurate.
				if ((bus != null) && !bus.isEmpty()) {
					mBus = bus;
				}
			}

			/**
			 * @param entrance
			 *            the entrance to set
			 */
			private void setEntrance(Point entrance) {
				mEntrance = entrance;
			}

			/**
			 * @param exit
			 *            the exit to set
			 */
			private void setExit(Point exit) {
				mExit = exit;
			}

			/**
			 * @param railway
			 *            the railway to set
			 */
			private void setRailway(Railway railway) {
				// Same rule as setBus: a railway whose Railway.isEmpty is true is not stored.
				if ((railway != null) && !railway.isEmpty()) {
					mRailway = railway;
				}
			}

			/**
			 * @param walking
			 *            the walking to set
			 */
			private void setWalking(Walking walking) {
				// Same rule: a Walking with no points, the -1 distance and duration markers and no
				// steps is not stored.
				if ((walking != null) && !walking.isEmpty()) {
					mWalking = walking;
				}
			}

			/**
			 * @return the bus
			 */
			public Bus getBus() {
				return mBus;
			}

			/**
			 * @return the entrance
			 */
			public Point getEntrance() {
				return mEntrance;
			}

			/**
			 * @return the exit
			 */
			public Point getExit() {
				return mExit;
			}

			/**
			 * @return the railway
			 */
			public Railway getRailway() {
				return mRailway;
			}

			/**
			 * @return the walking
			 */
			public Walking getWalking() {
				return mWalking;
			}

			/**
			 * True only when all five parts are null. Because the setters drop empty walking, bus
			 * and railway parts, a segment whose JSON held only empty sub-objects also counts as
			 * empty.
			 */
			public boolean isEmpty() {
				return (getEntrance() == null) && (getExit() == null) && (getWalking() == null) && (getBus() == null)
						&& (getRailway() == null);
			}

			@Override
			public String toString() {
				// Prints the five parts in order: entrance, exit, walking, bus, railway. A missing
				// part prints as null.
				StringBuffer sb = new StringBuffer();
				sb.append("\n\t\t");
				sb.append("[ Segment ");
				sb.append("\n \t\t\t" + "地铁入口" + ": " + getEntrance());
				sb.append("\n \t\t\t" + "地铁出口" + ": " + getExit());
				sb.append("\n \t\t\t" + "步行导航" + ": " + getWalking());
				sb.append("\n \t\t\t" + "公交导航" + ": " + getBus());
				sb.append("\n \t\t\t" + "火车乘坐信息" + ": " + getRailway());
				sb.append("\n\t\t" + "]\n");
				return sb.toString();
			}

			/**
			 * Train-leg details: line and trip identifiers, the departure, arrival and via stops,
			 * grouped alternatives and seat-class prices.
			 */
			public static class Railway {

				/**
				 * Returns null when Util.isEmpty reports json as empty; setRailway treats that
				 * null the same as an empty railway.
				 */
				public static Railway parser(JSONObject json) {
					if (Util.isEmpty(json)) {
						return null;
					}

					Railway railway = new Railway();
					// Any exception while reading is caught and ignored. Fields set before the
					// failure keep their values, later ones stay at their defaults, and the partly
					// filled Railway is still returned and then judged by isEmpty.
					try {
						// 线路编号
						railway.setId(json.optString("id"));
						// 车段耗时
						railway.setTime(json.optString("time"));
						// 线路名称
						railway.setName(json.optString("name"));
						// 车次号
						railway.setTrip(json.optString("trip"));
						// 行车距离
						railway.setDistance(json.optInt("distance", -1));
						// 车次类型
						railway.setType(json.optString("type"));
						// 始发站
						railway.setDepartureStop(RailwayStop.parser(json.optJSONObject("departure_stop")));
						// 终点站
						railway.setArriveStop(RailwayStop.parser(json.optJSONObject("arrival_stop")));
						// 途径站
						railway.setViaStops(RailwayStop.parserArray(json.optJSONArray("via_stops")));
						// 聚合的备选方案
						railway.setAlters(Alter.parserArray(json.optJSONArray("alters")));
						// 仓位及价格信息
						railway.setSpaces(Space.parserArray(json.optJSONArray("spaces")));
					} catch (Exception e) {
					}

					// The result can be partial if the try block stopped early.
					return railway;
				}

				@SerializedName("alters")
				private List<Alter> mAlters;

				@SerializedName("arriveStop")
				private RailwayStop mArriveStop;

				@SerializedName("departureStop")
				private RailwayStop mDepartureStop;

				/**
				 * -1 here is the missing-value marker that isEmpty tests for.
				 */
				@SerializedName("distance")
				private int mDistance;

				@SerializedName("id")
				private String mId;

				@SerializedName("name")
				private String mName;

				@SerializedName("spaces")
				private List<Space> mSpaces;

				@SerializedName("time")
				private String mTime;

				@SerializedName("trip")
				private String mTrip;

				@SerializedName("type")
				private String mType;

				/**
				 * Filled from via_stops; isEmpty does not look at this list.
				 */
				@SerializedName("viaStops")
				private List<RailwayStop> mViaStops;

				/**
				 * @param alters
				 *            the alters to set
				 */
				private void setAlters(List<Alter> alters) {
					mAlters = alters;
				}

				/**
				 * @param arriveStop
				 *            the arriveStop to set
				 */
				private void setArriveStop(RailwayStop arriveStop) {
					mArriveStop = arriveStop;
				}

				/**
				 * @param departureStop
				 *            the departureStop to set
				 */
				private void setDepartureStop(RailwayStop departureStop) {
					mDepartureStop = departureStop;
				}

				/**
				 * @param distance
				 *            the distance to set
				 */
				private void setDistance(int distance) {
					mDistance = distance;
				}

				/**
				 * @param id
				 *            the id to set
				 */
				private void setId(String id) {
					mId = id;
				}

				/**
				 * @param name
				 *            the name to set
				 */
				private void setName(String name) {
					mName = name;
				}

				/**
				 * @param spaces
				 *            the spaces to set
				 */
				private void setSpaces(List<Space> spaces) {
					mSpaces = spaces;
				}

				/**
				 * @param time
				 *            the time to set
				 */
				private void setTime(String time) {
					mTime = time;
				}

				/**
				 * @param trip
				 *            the trip to set
				 */
				private void setTrip(String trip) {
					mTrip = trip;
				}

				/**
				 * @param type
				 *            the type to set
				 */
				private void setType(String type) {
					mType = type;
				}

				/**
				 * @param viaStops
				 *            the viaStops to set
				 */
				private void setViaStops(List<RailwayStop> viaStops) {
					mViaStops = viaStops;
				}

				/**
				 * @return the alters
				 */
				public List<Alter> getAlters() {
					return mAlters;
				}

				/**
				 * @return the arriveStop
				 */
				public RailwayStop getArriveStop() {
					return mArriveStop;
				}

				/**
				 * @return the departureStop
				 */
				public RailwayStop getDepartureStop() {
					return mDepartureStop;
				}

				/**
				 * @return the distance
				 */
				public int getDistance() {
					return mDistance;
				}

				/**
				 * @return the id
				 */
				public String getId() {
					return mId;
				}

				/**
				 * @return the name
				 */
				public String getName() {
					return mName;
				}

				/**
				 * @return the spaces
				 */
				public List<Space> getSpaces() {
					return mSpaces;
				}

				/**
				 * @return the time
				 */
				public String getTime() {
					return mTime;
				}

				/**
				 * @return the trip
				 */
				public String getTrip() {
					return mTrip;
				}

				/**
				 * @return the type
				 */
				public String getType() {
					return mType;
				}

				/**
				 * @return the viaStops
				 */
				public List<RailwayStop> getViaStops() {
					return mViaStops;
				}

				/**
				 * Needs every string field empty by Util.isEmpty, distance equal to -1, and stops,
				 * alters and spaces all null. Via stops are not part of the test, so a railway
				 * that had only via stops counts as empty and setRailway drops it.
				 */
				public boolean isEmpty() {
					return Util.isEmpty(getId()) && Util.isEmpty(getTime()) && Util.isEmpty(getName())
							&& Util.isEmpty(getTrip()) && (getDistance() == -1) && Util.isEmpty(getType())
							&& (getDepartureStop() == null) && (getArriveStop() == null) && (getAlters() == null)
							&& (getSpaces() == null);
				}

				@Override
				public String toString() {
					// Via stops are printed between the departure and arrival stops, so the
					// printed order follows the journey rather than the order of the fields.
					StringBuffer sb = new StringBuffer();
					sb.append("\n\t\t\t\t\t\t");
					sb.append("[ Railway ");
					sb.append("\n \t\t\t\t\t\t\t" + "线路编号" + ": " + getId());
					sb.append("\n \t\t\t\t\t\t\t" + "车段耗时： " + getTime());
					sb.append("\n \t\t\t\t\t\t\t" + "线路名称" + ": " + getName());
					sb.append("\n \t\t\t\t\t\t\t" + "车次号" + ": " + getTrip());
					sb.append("\n \t\t\t\t\t\t\t" + "行车距离" + ": " + getDistance());
					sb.append("\n \t\t\t\t\t\t\t" + "车次类型" + ": " + getType());
					sb.append("\n \t\t\t\t\t\t\t" + "始发站" + ": " + getDepartureStop());
					sb.append("\n \t\t\t\t\t\t\t" + "途径站" + ": " + getViaStops());
					sb.append("\n \t\t\t\t\t\t\t" + "终点站" + ": " + getArriveStop());
					sb.append("\n \t\t\t\t\t\t\t" + "聚合的备选方案" + ": " + getAlters());
					sb.append("\n \t\t\t\t\t\t\t" + "仓位及价格信息" + ": " + getSpaces());
					sb.append("\n\t\t\t\t\t\t" + "]\n");
					return sb.toString();
				}

				/**
				 * One seat class on a train, with its code and price.
				 */
				public static class Space {
					/**
					 * Returns null for a null object. parserArray relies on this, because
					 * optJSONObject yields null for elements that are not objects.
					 */
					public static Space parser(JSONObject json) {
						if (json == null) {
							return null;
						}

						Space space = new Space();
						// The code passes through Util.filterEmpty before it is stored.
						space.setCode(Util.filterEmpty(json.optString("code")));
						// Unlike most numbers in this file, a missing cost defaults to 0, not -1,
						// so a missing price and a free seat look the same.
						space.setCost(json.optDouble("cost", 0));
						return space;
					}

					/**
					 * Returns null for a null or empty array. Null results from parser are
					 * skipped, so the list can be shorter than the array, or empty.
					 */
					public static List<Space> parserArray(JSONArray array) {
						if ((array == null) || (array.length() == 0)) {
							return null;
						}

						List<Space> list = new ArrayList<Space>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							Space space = Space.parser(array.optJSONObject(i));
							if (space != null) {
								list.add(space);
							}
						}
						return list;
					}

					@SerializedName("code")
					private String mCode;

					/**
					 * Boxed, but parser always sets it, so getCost can unbox it safely for
					 * instances built by parser.
					 */
					@SerializedName("cost")
					private Double mCost;

					/**
					 * @param code
					 *            the code to set
					 */
					private void setCode(String code) {
						mCode = code;
					}

					/**
					 * @param cost
					 *            the cost to set
					 */
					private void setCost(Double cost) {
						// Rounded half up to two decimals, as in TRoute.setTaxiCost. For example
						// 12.3 stays 12.3 and 99.999 becomes 100.0. A null argument would fail in
						// BigDecimal.valueOf, and parser never passes one.
						mCost = BigDecimal.valueOf(cost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					}

					/**
					 * @return the code
					 */
					public String getCode() {
						return mCode;
					}

					/**
					 * @return the cost
					 */
					public double getCost() {
						return mCost;
					}

					@Override
					public String toString() {
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t\t\t\t\t");
						sb.append("[ Space ");
						sb.append("\n \t\t\t\t\t\t\t\t\t" + "仓位编码"
								+ ": " + getCode());
						sb.append("\n \t\t\t\t\t\t\t\t\t" + "仓位费用："
								+ " " + getCost());
						sb.append("\n\t\t\t\t\t\t\t\t" + "]\n");
						return sb.toString();
					}
				}

				/**
				 * One grouped alternative line, made of an ID and a name and nothing else.
				 */
				public static class Alter {
					/**
					 * Returns null for a null object so parserArray can skip elements that are not
					 * objects. The id and name are stored as optString returns them, with no
					 * filterEmpty step.
					 */
					public static Alter parser(JSONObject json) {
						if (json == null) {
							return null;
						}

						Alter alter = new Alter();
						// 备选方案ID
						alter.setId(json.optString("id"));
						// 备选线路名称
						alter.setName(json.optString("name"));
						return alter;
					}

					/**
					 * Same pattern as Space.parserArray: null for a null or empty array; otherwise
					 * non-object elements are skipped, which can leave an empty list.
					 */
					public static List<Alter> parserArray(JSONArray array) {
						if ((array == null) || (array.length() == 0)) {
							return null;
						}

						List<Alter> list = new ArrayList<Alter>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							Alter alter = Alter.parser(array.optJSONObject(i));
							if (alter != null) {
								list.add(alter);
							}
						}
						return list;
					}

					@SerializedName("id")
					private String mId;

					@SerializedName("name")
					private String mName;

					/**
					 * @param id
					 *            the id to set
					 */
					private void setId(String id) {
						mId = id;
					}

					/**
					 * @param name
					 *            the name to set
					 */
					private void setName(String name) {
						mName = name;
					}

					/**
					 * @return the id
					 */
					public String getId() {
						return mId;
					}

					/**
					 * @return the name
					 */
					public String getName() {
						return mName;
					}

					@Override
					public String toString() {
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t\t\t\t\t");
						sb.append("[ Alter ");
						sb.append("\n \t\t\t\t\t\t\t\t\t" + "备选方案ID"
								+ ": " + getId());
						sb.append("\n \t\t\t\t\t\t\t\t\t" + "备选线路名称："
								+ " " + getName());
						sb.append("\n\t\t\t\t\t\t\t\t" + "]\n");
						return sb.toString();
					}
				}

				/**
				 * A station on a train leg: departure, arrival or via. It carries its place, time,
				 * stop length and whether it starts or ends the line.
				 */
				public static class RailwayStop {

					/**
					 * Returns null when Util.isEmpty reports json as empty. For departure and
					 * arrival stops this leaves Railway's field null, which counts toward
					 * Railway.isEmpty.
					 */
					public static RailwayStop parser(JSONObject json) {
						if (Util.isEmpty(json)) {
							return null;
						}

						// Only the integer 1 sets the start or end flag; any other value or a
						// missing key means false. A missing wait becomes -1.
						RailwayStop railwayStop = new RailwayStop();
						// 站点ID
						railwayStop.setId(json.optString("id"));
						// 站点名称
						railwayStop.setName(json.optString("name"));
						// 站点位置
						railwayStop.setLocation(Coordinate.parserProtocolString(json.optString("location")));
						// 城市码
						railwayStop.setAdcode(json.optString("adcode"));
						// 发车时间
						railwayStop.setTime(json.optString("time"));
						// 途径站点的停靠时间
						railwayStop.setWait(json.optInt("wait", -1));
						// 是否始发站
						railwayStop.setIsStart(json.optInt("start") == 1);
						// 是否终点站
						railwayStop.setIsEnd(json.optInt("end") == 1);
						return railwayStop;
					}

					/**
					 * Collects via stops, skipping elements for which parser returns null, so the
					 * count can be below the array length.
					 */
					public static List<RailwayStop> parserArray(JSONArray array) {
						if ((array == null) || (array.length() == 0)) {
							return null;
						}

						List<RailwayStop> list = new ArrayList<RailwayStop>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							RailwayStop rStop = RailwayStop.parser(array.optJSONObject(i));
							if (rStop != null) {
								list.add(rStop);
							}
						}
						return list;
					}

					@SerializedName("adcode")
					private String mAdcode;

					@SerializedName("id")
					private String mId;

					@SerializedName("isEnd")
					private boolean mIsEnd;

					@SerializedName("isStart")
					private boolean mIsStart;

					@SerializedName("location")
					private Coordinate mLocation;

					@SerializedName("name")
					private String mName;

					@SerializedName("time")
					private String mTime;

					/**
					 * The -1 default means a missing value; toString prints it with a minutes
					 * suffix regardless.
					 */
					@SerializedName("wait")
					private int mWait;

					/**
					 * @param adcode
					 *            the adcode to set
					 */
					private void setAdcode(String adcode) {
						mAdcode = adcode;
					}

					/**
					 * @param id
					 *            the id to set
					 */
					private void setId(String id) {
						mId = id;
					}

					/**
					 * @param isEnd
					 *            the isEnd to set
					 */
					private void setIsEnd(boolean isEnd) {
						mIsEnd = isEnd;
					}

					/**
					 * @param isStart
					 *            the isStart to set
					 */
					private void setIsStart(boolean isStart) {
						mIsStart = isStart;
					}

					/**
					 * @param location
					 *            the location to set
					 */
					private void setLocation(Coordinate location) {
						mLocation = location;
					}

					/**
					 * @param name
					 *            the name to set
					 */
					private void setName(String name) {
						mName = name;
					}

					/**
					 * @param time
					 *            the time to set
					 */
					private void setTime(String time) {
						mTime = time;
					}

					/**
					 * @param wait
					 *            the wait to set
					 */
					private void setWait(int wait) {
						mWait = wait;
					}

					/**
					 * @return the adcode
					 */
					public String getAdcode() {
						return mAdcode;
					}

					/**
					 * @return the id
					 */
					public String getId() {
						return mId;
					}

					/**
					 * @return the location
					 */
					public Coordinate getLocation() {
						return mLocation;
					}

					/**
					 * @return the name
					 */
					public String getName() {
						return mName;
					}

					/**
					 * @return the time
					 */
					public String getTime() {
						return mTime;
					}

					/**
					 * @return the wait
					 */
					public int getWait() {
						return mWait;
					}

					/**
					 * @return the isEnd
					 */
					public boolean isEnd() {
						return mIsEnd;
					}

					/**
					 * @return the isStart
					 */
					public boolean isStart() {
						return mIsStart;
					}

					@Override
					public String toString() {
						// The stop-time line appends a minutes suffix. The start and end flags
						// print as true or false.
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t\t\t\t");
						sb.append("[ RailwayStop ");
						sb.append("\n \t\t\t\t\t\t\t\t" + "站点ID"
								+ ": " + getId());
						sb.append("\n \t\t\t\t\t\t\t\t" + "站点名称："
								+ " " + getName());
						sb.append("\n \t\t\t\t\t\t\t\t" + "站点位置"
								+ ": " + getLocation());
						sb.append("\n \t\t\t\t\t\t\t\t" + "城市码"
								+ ": " + getAdcode());
						sb.append("\n \t\t\t\t\t\t\t\t" + "发车时间"
								+ ": " + getTime());
						sb.append("\n \t\t\t\t\t\t\t\t" + "途径站点的停靠时间"
								+ ": " + getWait() + "分钟");
						sb.append("\n \t\t\t\t\t\t\t\t" + "是否始发站"
								+ ": " + isStart());
						sb.append("\n \t\t\t\t\t\t\t\t" + "是否终点站"
								+ ": " + isEnd());
						sb.append("\n\t\t\t\t\t\t\t" + "]\n");
						return sb.toString();
					}
				}
			}

			/**
			 * The bus part of a segment; it only wraps a list of bus lines.
			 */
			public static class Bus {
				/**
				 * Returns null when Util.isEmpty reports json as empty. A Bus is still built when
				 * buslines is missing, but isEmpty then reports it empty and setBus discards it.
				 */
				public static Bus parser(JSONObject json) {
					if (Util.isEmpty(json)) {
						return null;
					}

					Bus bus = new Bus();
					// 路段信息
					bus.setBusLines(BusLine.parserArray(json.optJSONArray("buslines")));
					return bus;
				}

				@SerializedName("buslines")
				private List<BusLine> mBusLines;

				/**
				 * @param busLines
				 *            the busLines to set
				 */
				private void setBusLines(List<BusLine> busLines) {
					mBusLines = busLines;
				}

				/**
				 * @return the busLines
				 */
				public List<BusLine> getBusLines() {
					return mBusLines;
				}

				/**
				 * Depends only on the list being null. BusLine.parserArray returns null for a
				 * missing or empty buslines array, so both cases count as empty.
				 */
				public boolean isEmpty() {
					return getBusLines() == null;
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					sb.append("\n\t\t\t\t");
					sb.append("[ Bus ");
					sb.append("\n \t\t\t\t\t" + "路段信息" + ": "
							+ getBusLines());
					sb.append("\n\t\t\t\t" + "]\n");
					return sb.toString();
				}

				/**
				 * One bus or metro line ridden within a segment: end stops, the route drawn as
				 * coordinates, timetable bounds and via stops.
				 */
				public static class BusLine {
					/**
					 * Private, like parserArray below; Bus.parser reaches them because nested
					 * classes may use each other's private members. Returns null for a null object
					 * so those elements are skipped.
					 */
					private static BusLine parser(JSONObject json) {
						if (json == null) {
							return null;
						}

						// String fields pass through Util.filterEmpty; distance, duration and
						// via_num default to -1; the polyline is parsed from a string by
						// Coordinate.parserArray, not from a JSON array.
						BusLine busLine = new BusLine();
						// 出发站
						busLine.setDepartureStop(BusStop.parser(json.optJSONObject("departure_stop")));
						// 终点站
						busLine.setArrivalStop(BusStop.parser(json.optJSONObject("arrival_stop")));
						// 路线名称
						busLine.setName(Util.filterEmpty(json.optString("name")));
						// 路线ID
						busLine.setId(Util.filterEmpty(json.optString("id")));
						// 公交类型
						busLine.setType(Util.filterEmpty(json.optString("type")));
						// 行驶距离
						busLine.setDistance(json.optInt("distance", -1));
						// 行驶时间
						busLine.setDuration(json.optInt("duration", -1));
						// 路段坐标集
						busLine.setPolyline(Coordinate.parserArray(json.optString("polyline")));
						// 首班车时间
						busLine.setStartTime(Util.filterEmpty(json.optString("start_time")));
						// 末班车时间
						busLine.setEndTime(Util.filterEmpty(json.optString("end_time")));
						// 途经公交站数
						busLine.setViaNum(json.optInt("via_num", -1));
						// 途径站
						busLine.setViaStops(BusStop.parserArray(json.optJSONArray("via_stops")));
						return busLine;
					}

					/**
					 * Null for a null or empty array; otherwise keeps the order and skips elements
					 * that parse to null.
					 */
					private static List<BusLine> parserArray(JSONArray array) {
						if ((array == null) || (array.length() == 0)) {
							return null;
						}

						List<BusLine> list = new ArrayList<BusLine>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							BusLine bLine = BusLine.parser(array.optJSONObject(i));
							if (bLine != null) {
								list.add(bLine);
							}
						}
						return list;
					}

					@SerializedName("arrivalStop")
					private BusStop mArrivalStop;

					@SerializedName("departureStop")
					private BusStop mDepartureStop;

					@SerializedName("distance")
					private int mDistance;

					@SerializedName("duration")
					private int mDuration;

					@SerializedName("endTime")
					private String mEndTime;

					@SerializedName("id")
					private String mId;

					@SerializedName("name")
					private String mName;

					@SerializedName("polyline")
					private List<Coordinate> mPolyline;

					@SerializedName("startTime")
					private String mStartTime;

					@SerializedName("type")
					private String mType;

					/**
					 * Read from via_num on its own. Nothing here checks that it matches the size
					 * of mViaStops, and getViaStops can be null while this is positive.
					 */
					@SerializedName("viaNum")
					private int mViaNum;

					@SerializedName("viaStops")
					private List<BusStop> mViaStops;

					/**
					 * @param arrivalStop
					 *            the arrivalStop to set
					 */
					private void setArrivalStop(BusStop arrivalStop) {
						mArrivalStop = arrivalStop;
					}

					/**
					 * @param departureStop
					 *            the departureStop to set
					 */
					private void setDepartureStop(BusStop departureStop) {
						mDepartureStop = departureStop;
					}

					/**
					 * @param distance
					 *            the distance to set
					 */
					private void setDistance(int distance) {
						mDistance = distance;
					}

					/**
					 * @param duration
					 *            the duration to set
					 */
					private void setDuration(int duration) {
						mDuration = duration;
					}

					/**
					 * @param endTime
					 *            the endTime to set
					 */
					private void setEndTime(String endTime) {
						mEndTime = endTime;
					}

					/**
					 * @param id
					 *            the id to set
					 */
					private void setId(String id) {
						mId = id;
					}

					/**
					 * @param name
					 *            the name to set
					 */
					private void setName(String name) {
						mName = name;
					}

					/**
					 * @param polyline
					 *            the polyline to set
					 */
					private void setPolyline(List<Coordinate> polyline) {
						mPolyline = polyline;
					}

					/**
					 * @param startTime
					 *            the startTime to set
					 */
					private void setStartTime(String startTime) {
						mStartTime = startTime;
					}

					/**
					 * @param type
					 *            the type to set
					 */
					private void setType(String type) {
						mType = type;
					}

					/**
					 * @param viaNum
					 *            the viaNum to set
					 */
					private void setViaNum(int viaNum) {
						mViaNum = viaNum;
					}

					/**
					 * @param viaStops
					 *            the viaStops to set
					 */
					private void setViaStops(List<BusStop> viaStops) {
						mViaStops = viaStops;
					}

					/**
					 * @return the arrivalStop
					 */
					public BusStop getArrivalStop() {
						return mArrivalStop;
					}

					/**
					 * @return the departureStop
					 */
					public BusStop getDepartureStop() {
						return mDepartureStop;
					}

					/**
					 * @return the distance
					 */
					public int getDistance() {
						return mDistance;
					}

					/**
					 * @return the duration
					 */
					public int getDuration() {
						return mDuration;
					}

					/**
					 * @return the endTime
					 */
					public String getEndTime() {
						return mEndTime;
					}

					/**
					 * @return the id
					 */
					public String getId() {
						return mId;
					}

					/**
					 * @return the name
					 */
					public String getName() {
						return mName;
					}

					/**
					 * @return the polyline
					 */
					public List<Coordinate> getPolyline() {
						return mPolyline;
					}

					/**
					 * @return the startTime
					 */
					public String getStartTime() {
						return mStartTime;
					}

					/**
					 * @return the type
					 */
					public String getType() {
						return mType;
					}

					/**
					 * @return the viaNum
					 */
					public int getViaNum() {
						return mViaNum;
					}

					/**
					 * @return the viaStops
					 */
					public List<BusStop> getViaStops() {
						return mViaStops;
					}

					@Override
					public String toString() {
						// Prints the name, identity and timing fields first, then the stops in
						// journey order: departure, via, arrival.
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t\t");
						sb.append("[ BusLine ");
						sb.append("\n \t\t\t\t\t\t" + "路线名称"
								+ ": " + getName());
						sb.append("\n \t\t\t\t\t\t" + "路线ID" + ": "
								+ getId());
						sb.append("\n \t\t\t\t\t\t" + "公交类型" + ": "
								+ getType());
						sb.append("\n \t\t\t\t\t\t" + "行驶距离" + ": " + getDistance());
						sb.append("\n \t\t\t\t\t\t" + "行驶时间"
								+ ": " + getDuration());
						sb.append("\n \t\t\t\t\t\t" + "路段坐标集" + ": "
								+ getPolyline());
						sb.append("\n \t\t\t\t\t\t" + "首班车时间" + ": "
								+ getStartTime());
						sb.append("\n \t\t\t\t\t\t" + "末班车时间" + ": "
								+ getEndTime());
						sb.append("\n \t\t\t\t\t\t" + "途经公交站数" + ": "
								+ getViaNum());
						sb.append("\n \t\t\t\t\t\t" + "出发站" + ": "
								+ getDepartureStop());
						sb.append("\n \t\t\t\t\t\t" + "途径站" + ": "
								+ getViaStops());
						sb.append("\n \t\t\t\t\t\t" + "终点站" + ": "
								+ getArrivalStop());
						sb.append("\n\t\t\t\t\t" + "]\n");
						return sb.toString();
					}

					/**
					 * A bus stop with a name, ID and location; used for line ends and via stops.
					 */
					public static class BusStop {
						/**
						 * Returns null when Util.isEmpty reports json as empty. That makes a
						 * line's departure or arrival stop null, and causes parserArray to skip
						 * the element.
						 */
						public static BusStop parser(JSONObject json) {
							if (Util.isEmpty(json)) {
								return null;
							}

							BusStop busStop = new BusStop();
							// 站点名称
							busStop.setName(json.optString("name"));
							// 站点ID
							busStop.setId(json.optString("id"));
							// 站点位置
							busStop.setLocation(Coordinate.parserProtocolString(json.optString("location")));
							return busStop;
						}

						/**
						 * Same pattern as the other list parsers: null for a null or empty array;
						 * otherwise stops that parse to null are skipped.
						 */
						public static List<BusStop> parserArray(JSONArray array) {
							if ((array == null) || (array.length() == 0)) {
								return null;
							}

							List<BusStop> list = new ArrayList<BusStop>();
							int length = array.length();
							for (int i = 0; i < length; i++) {
								BusStop bStop = BusStop.parser(array.optJSONObject(i));
								if (bStop != null) {
									list.add(bStop);
								}
							}
							return list;
						}

						@SerializedName("id")
						private String mId;

						@SerializedName("location")
						private Coordinate mLocation;

						@SerializedName("name")
						private String mName;

						/**
						 * @param id
						 *            the id to set
						 */
						private void setId(String id) {
							mId = id;
						}

						/**
						 * @param location
						 *            the location to set
						 */
						private void setLocation(Coordinate location) {
							mLocation = location;
						}

						/**
						 * @param name
						 *            the name to set
						 */
						private void setName(String name) {
							mName = name;
						}

						/**
						 * @return the id
						 */
						public String getId() {
							return mId;
						}

						/**
						 * @return the location
						 */
						public Coordinate getLocation() {
							return mLocation;
						}

						/**
						 * @return the name
						 */
						public String getName() {
							return mName;
						}

						@Override
						public String toString() {
							StringBuffer sb = new StringBuffer();
							sb.append("\n\t\t\t\t\t\t");
							sb.append("[ BusStop ");
							sb.append("\n \t\t\t\t\t\t\t" + "站点名称"
									+ ": " + getName());
							sb.append("\n \t\t\t\t\t\t\t" + "站点ID"
									+ ": " + getId());
							sb.append("\n \t\t\t\t\t\t\t" + "站点位置"
									+ ": " + getLocation());
							sb.append("\n\t\t\t\t\t\t" + "]\n");
							return sb.toString();
						}
					}
				}
			}

			/**
			 * The walking part of a segment: start and end points, distance, duration and
			 * turn-by-turn steps.
			 */
			public static class Walking {
				/**
				 * Returns null when Util.isEmpty reports json as empty. Otherwise a Walking is
				 * built with -1 for a missing distance or duration; isEmpty checks for those
				 * markers.
				 */
				public static Walking parser(JSONObject json) {
					if (Util.isEmpty(json)) {
						return null;
					}

					Walking walking = new Walking();
					// 路段的起点
					walking.setOrigin(Coordinate.parserProtocolString(json.optString("origin")));
					// 路段的终点
					walking.setDestination(Coordinate.parserProtocolString(json.optString("destination")));
					// 起点到终点的步行距离
					walking.setDistance(json.optInt("distance", -1));
					// 步行时间,预计需要的秒数
					walking.setDuration(json.optInt("duration", -1));
					// 步行导航信息
					walking.setSteps(Step.parserArray(json.optJSONArray("steps")));
					return walking;
				}

				@SerializedName("destination")
				private Coordinate mDestination;

				@SerializedName("distance")
				private int mDistance;

				@SerializedName("duration")
				private int mDuration;

				@SerializedName("origin")
				private Coordinate mOrigin;

				@SerializedName("steps")
				private List<Step> mSteps;

				/**
				 * @param destination
				 *            the destination to set
				 */
				private void setDestination(Coordinate destination) {
					mDestination = destination;
				}

				/**
				 * @param distance
				 *            the distance to set
				 */
				private void setDistance(int distance) {
					mDistance = distance;
				}

				/**
				 * @param duration
				 *            the duration to set
				 */
				private void setDuration(int duration) {
					mDuration = duration;
				}

				/**
				 * @param origin
				 *            the origin to set
				 */
				private void setOrigin(Coordinate origin) {
					mOrigin = origin;
				}

				/**
				 * @param steps
				 *            the steps to set
				 */
				private void setSteps(List<Step> steps) {
					mSteps = steps;
				}

				/**
				 * @return the destination
				 */
				public Coordinate getDestination() {
					return mDestination;
				}

				/**
				 * @return the distance
				 */
				public int getDistance() {
					return mDistance;
				}

				/**
				 * @return the duration
				 */
				public int getDuration() {
					return mDuration;
				}

				/**
				 * @return the origin
				 */
				public Coordinate getOrigin() {
					return mOrigin;
				}

				/**
				 * @return the steps
				 */
				public List<Step> getSteps() {
					return mSteps;
				}

				/**
				 * True only when both points are null, distance and duration are both -1, and the
				 * step list is null. A single real value makes it non-empty, so setWalking keeps
				 * it.
				 */
				public boolean isEmpty() {
					return (getOrigin() == null) && (getDestination() == null) && (getDistance() == -1)
							&& (getDuration() == -1) && (getSteps() == null);
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					// Distance is labeled in metres and duration in seconds. Steps print through
					// List.toString into Step.toString.
					sb.append("\n\t\t\t");
					sb.append("[ Walking ");
					sb.append("\n \t\t\t\t" + "起点" + ": " + getOrigin());
					sb.append("\n \t\t\t\t" + "终点" + ": " + getDestination());
					sb.append("\n \t\t\t\t" + "步行距离 " + ": " + getDistance()
							+ "米");
					sb.append("\n \t\t\t\t" + "步行时间" + ": " + getDuration()
							+ "秒");
					sb.append("\n \t\t\t\t" + "路段信息" + ": " + getSteps());
					sb.append("\n\t\t\t" + "]\n");
					return sb.toString();
				}

				/**
				 * One walking instruction with its road, distances, actions and polyline.
				 */
				public static class Step {
					/**
					 * Private; only parserArray below calls it. Returns null for a null object,
					 * which happens for array elements that are not objects.
					 */
					private static Step parser(JSONObject json) {
						if (json == null) {
							return null;
						}

						// Text fields pass through Util.filterEmpty; distance and duration default
						// to -1; the polyline is parsed from a string by Coordinate.parserArray.
						Step step = new Step();
						// 步行指示
						step.setInstruction(Util.filterEmpty(json.optString("instruction")));
						// 道路名称
						step.setRoad(Util.filterEmpty(json.optString("road")));
						// 步行距离，单位：米
						step.setDistance(json.optInt("distance", -1));
						// 步行时间,预计需要的秒数
						step.setDuration(json.optInt("duration", -1));
						// 主要动作
						step.setAction(Util.filterEmpty(json.optString("action")));
						// 辅助动作
						step.setAssistantAction(Util.filterEmpty(json.optString("assistant_action")));
						// 路段坐标
						step.setPolyline(Coordinate.parserArray(json.optString("polyline")));
						return step;
					}

					/**
					 * Returns null for a null or empty array. Otherwise the steps keep their order
					 * and null results are skipped, so Walking.isEmpty sees a non-null list
					 * whenever the array had elements.
					 */
					public static List<Step> parserArray(JSONArray array) {
						if ((array == null) || (array.length() == 0)) {
							return null;
						}

						List<Step> list = new ArrayList<Step>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							Step step = Step.parser(array.optJSONObject(i));
							if (step != null) {
								list.add(step);
							}
						}

						return list;
					}

					@SerializedName("action")
					private String mAction;

					@SerializedName("assistantAction")
					private String mAssistantAction;

					@SerializedName("distance")
					private int mDistance;

					@SerializedName("duration")
					private int mDuration;

					@SerializedName("instruction")
					private String mInstruction;

					@SerializedName("polyline")
					private List<Coordinate> mPolyline;

					@SerializedName("road")
					private String mRoad;

					/**
					 * @param action
					 *            the action to set
					 */
					private void setAction(String action) {
						mAction = action;
					}

					/**
					 * @param assistantAction
					 *            the assistantAction to set
					 */
					private void setAssistantAction(String assistantAction) {
						mAssistantAction = assistantAction;
					}

					/**
					 * @param distance
					 *            the distance to set
					 */
					private void setDistance(int distance) {
						mDistance = distance;
					}

					/**
					 * @param duration
					 *            the duration to set
					 */
					private void setDuration(int duration) {
						mDuration = duration;
					}

					/**
					 * @param instruction
					 *            the instruction to set
					 */
					private void setInstruction(String instruction) {
						mInstruction = instruction;
					}

					/**
					 * @param polyline
					 *            the polyline to set
					 */
					private void setPolyline(List<Coordinate> polyline) {
						mPolyline = polyline;
					}

					/**
					 * @param road
					 *            the road to set
					 */
					private void setRoad(String road) {
						mRoad = road;
					}

					/**
					 * @return the action
					 */
					public String getAction() {
						return mAction;
					}

					/**
					 * @return the assistantAction
					 */
					public String getAssistantAction() {
						return mAssistantAction;
					}

					/**
					 * @return the distance
					 */
					public int getDistance() {
						return mDistance;
					}

					/**
					 * @return the duration
					 */
					public int getDuration() {
						return mDuration;
					}

					/**
					 * @return the instruction
					 */
					public String getInstruction() {
						return mInstruction;
					}

					/**
					 * @return the polyline
					 */
					public List<Coordinate> getPolyline() {
						return mPolyline;
					}

					/**
					 * @return the road
					 */
					public String getRoad() {
						return mRoad;
					}

					@Override
					public String toString() {
						// Prints the instruction first, then distance in metres, road, duration in
						// seconds, polyline and the two actions. This differs from the field
						// order.
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t");
						sb.append("[ Step ");
						sb.append("\n \t\t\t\t\t" + "步行指示" + ": "
								+ getInstruction());
						sb.append("\n \t\t\t\t\t" + "步行距离" + ": " + getDistance()
								+ "米");
						sb.append("\n \t\t\t\t\t" + "道路名称 " + ": " + getRoad());
						sb.append("\n \t\t\t\t\t" + "步行时间" + ": " + getDuration()
								+ "秒");
						sb.append("\n \t\t\t\t\t" + "路段坐标" + ": " + getPolyline());
						sb.append("\n \t\t\t\t\t" + "主要动作" + ": " + getAction());
						sb.append("\n \t\t\t\t\t" + "辅助动作" + ": "
								+ getAssistantAction());
						sb.append("\n\t\t\t\t" + "]\n");
						return sb.toString();
					}
				}
			}
		}
	}
}
