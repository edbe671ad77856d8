/*
 * Turns a driving-route response held in org.json objects into a nested tree: DRoute holds the
 * endpoints, taxi cost and Paths; each Path holds its Steps; and each Step holds TMC segments and
 * Cities, which in turn hold Districts. Each level's parserArray calls its private parser once per
 * array element, and that parser calls the next level's parserArray. Unlike the cycling model, no
 * parser here returns null. A null input gives an object left at Java defaults, while a present
 * object with missing numeric keys gives -1 in those fields. Money values pass through a
 * BigDecimal rounding to two decimal places before they are stored.
 */
package com.autonavi.its.protocol.model.direction;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 驾车导航结果
 * 
 */
public class DRoute {
	/**
	 * 起点位置
	 */
	@SerializedName("origin")
	private Coordinate mOrigin;
	/**
	 * 终点位置
	 */
	@SerializedName("destination")
	private Coordinate mDestination;
	/**
	 * 打车费用，单位：元
	 */
	@SerializedName("taxiCost")
	private Double mTaxiCost;
	/**
	 * 驾车换乘方案列表
	 */
	@SerializedName("pathes")
	private List<Path> mPaths;

	/**
	 * Never returns null. A null input gives a DRoute whose four fields are all null, including
	 * the taxi cost and the path list.
	 */
	public static DRoute parser(JSONObject jsonObj) {
		DRoute route = new DRoute();
		if (jsonObj != null) {
			route.setStartPoint(Coordinate.parserProtocolString(jsonObj.optString("origin")));
			route.setEndPoint(Coordinate.parserProtocolString(jsonObj.optString("destination")));
			// A missing or non-numeric "taxi_cost" falls back to -1, which setTaxiCost stores as
			// -1.0. getTaxiCost therefore returns null only when the whole input object was null.
			route.setTaxiCost(jsonObj.optDouble("taxi_cost", -1));
			JSONArray pathList = jsonObj.optJSONArray("paths");
			route.setPath(Path.parserArray(pathList));
		}
		return route;
	}

	private void setEndPoint(Coordinate endPoint) {
		this.mDestination = endPoint;
	}

	private void setPath(List<Path> path) {
		this.mPaths = path;
	}

	private void setStartPoint(Coordinate startPoint) {
		this.mOrigin = startPoint;
	}

	private void setTaxiCost(double taxiCost) {
		// new BigDecimal(double) keeps the exact binary value, which is then rounded half-up to 2
		// places. For example, 12.125, which is exact in binary, becomes 12.13, and the -1
		// sentinel stays -1.0.
		this.mTaxiCost = (new BigDecimal(taxiCost)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public Coordinate getEndPoint() {
		return mDestination;
	}

	public List<Path> getPaths() {
		return mPaths;
	}

	public Coordinate getStartPoint() {
		return mOrigin;
	}

	public Double getTaxiCost() {
		return mTaxiCost;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n[ DRoute ");
		sb.append("\n \t起点: " + getStartPoint());
		sb.append("\n \t终点: " + getEndPoint());
		sb.append("\n \t打车费用: " + getTaxiCost() + "元");
		sb.append("\n \t驾车换乘方案列表: " + getPaths());
		sb.append("\n]\n");
		return sb.toString();
	}

	/**
	 * 驾车方案
	 * 
	 */
	public static class Path {
		/**
		 * 行驶距离
		 */
		@SerializedName("distance")
		private int mDistance;
		/**
		 * 时间预计
		 */
		@SerializedName("duration")
		private int mDuration;
		/**
		 * 导航策略
		 */
		@SerializedName("strategy")
		private String mStrategy;
		/**
		 * 导航方案道路收费
		 */
		@SerializedName("tolls")
		private Double mTolls;
		/**
		 * 收费路段距离
		 */
		@SerializedName("tollDistance")
		private int mTollDistance;
		/**
		 * 是否限行
		 */
		@SerializedName("isRestriction")
		private boolean mIsRestriction;
		/**
		 * 导航路段
		 */
		@SerializedName("steps")
		private List<Step> mSteps;

		/**
		 * A null jsonObj gives a Path with distance 0, tolls null, restriction false and steps
		 * null. A present object with missing keys gives -1 in distance, duration, tolls and toll
		 * distance, and an empty step list. These two states let a caller tell a non-object array
		 * entry from an object with absent keys.
		 */
		private static Path parser(JSONObject jsonObj) {
			Path path = new Path();
			if (jsonObj != null) {
				path.setDistance(jsonObj.optInt("distance", -1));
				path.setDuration(jsonObj.optInt("duration", -1));
				path.setStrategy(jsonObj.optString("strategy"));
				path.setTolls(jsonObj.optDouble("tolls", -1));
				path.setTollDistance(jsonObj.optInt("toll_distance", -1));
				// Only the value 1 marks a restriction. 0, 2, a missing key or a non-numeric value
				// all give false.
				path.setIsRestriction(jsonObj.optInt("restriction", 0) == 1);
				JSONArray stepList = jsonObj.optJSONArray("steps");
				path.setSteps(Step.parserArray(stepList));
			}
			return path;
		}

		/**
		 * Unlike the cycling parser, this keeps one entry per array element, adding a default Path
		 * when an element is not an object. The result size therefore always equals
		 * items.length(); for example, [object, 5] yields 2 Paths.
		 */
		public static List<Path> parserArray(JSONArray items) {
			List<Path> list = new ArrayList<Path>();

			if (items != null && items.length() > 0) {
				for (int i = 0, iLen = items.length(); i < iLen; i++) {
					list.add(parser(items.optJSONObject(i)));
				}
			}
			return list;
		}

		private void setDistance(int distance) {
			this.mDistance = distance;
		}

		private void setDuration(int duration) {
			this.mDuration = duration;
		}

		private void setIsRestriction(boolean isRestriction) {
			this.mIsRestriction = isRestriction;
		}

		private void setSteps(List<Step> steps) {
			this.mSteps = steps;
		}

		private void setStrategy(String strategy) {
			this.mStrategy = strategy;
		}

		private void setTollDistance(int tollDistance) {
			this.mTollDistance = tollDistance;
		}

		/**
		 * Uses the same half-up, two-place rounding as setTaxiCost, so a "tolls" value missing
		 * from a present object is stored as -1.0.
		 */
		private void setTolls(double tolls) {
			this.mTolls = (new BigDecimal(tolls)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}

		public int getDistance() {
			return mDistance;
		}

		public int getDuration() {
			return mDuration;
		}

		public List<Step> getSteps() {
			return mSteps;
		}

		public String getStrategy() {
			return mStrategy;
		}

		public int getTollDistance() {
			return mTollDistance;
		}

		public Double getTolls() {
			return mTolls;
		}

		public boolean isRestriction() {
			return mIsRestriction;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("\n\t[ Path ");
			sb.append("\n \t\t行驶距离: " + getDistance() + "米");
			sb.append("\n \t\t预计行驶时间: " + getDuration() + "秒");
			sb.append("\n \t\t导航策略: " + getStrategy());
			sb.append("\n \t\t此导航方案道路收费: " + getTolls());
			sb.append("\n \t\t收费路段距离: " + getTollDistance());
			sb.append("\n \t\t是否限行: " + isRestriction());
			sb.append("\n \t\t导航路段: " + getSteps());
			sb.append("\n\t]\n");
			return sb.toString();
		}

		/**
		 * 路段信息
		 * 
		 */
		public static class Step {

			/**
			 * 行驶指示
			 */
			@SerializedName("instruction")
			private String mInstruction;
			/**
			 * 方向
			 */
			@SerializedName("orientation")
			private String mOrientation;
			/**
			 * 道路名称
			 */
			@SerializedName("road")
			private String mRoad;
			/**
			 * 此路段距离
			 */
			@SerializedName("distance")
			private int mDistance;
			/**
			 * 此段收费
			 */
			@SerializedName("tolls")
			private Double mTolls;
			/**
			 * 收费路段距离
			 */
			@SerializedName("tollDistance")
			private int mTollDistance;
			/**
			 * 主要收费道路
			 */
			@SerializedName("tollRoad")
			private String mTollRoad;
			/**
			 * 预计路段时间
			 */
			@SerializedName("duration")
			private int mDuration;
			/**
			 * 路段坐标点集
			 */
			@SerializedName("polyline")
			private List<Coordinate> mPolyline;
			/**
			 * 导航主要动作
			 */
			@SerializedName("action")
			private String mAction;
			/**
			 * 导航辅助动作
			 */
			@SerializedName("assistantAction")
			private String mAssistantAction;
			/**
			 * 驾车导航详细信息
			 */
			@SerializedName("TMCs")
			private List<TMC> mTMCs;
			/**
			 * 城市信息
			 */
			@SerializedName("cities")
			private List<City> mCities;

			/**
			 * Like Path.parser, a null jsonObj leaves every field at its Java default, while a
			 * present object gives -1 for missing numeric keys. String fields pass through
			 * Util.filterEmpty, whereas the cycling Step stores optString's result directly.
			 */
			private static Step parser(JSONObject jsonObj) {
				Step step = new Step();
				if (jsonObj != null) {
					step.setInstruction(Util.filterEmpty(jsonObj.optString("instruction")));
					step.setOrientation(Util.filterEmpty(jsonObj.optString("orientation")));
					step.setRoad(Util.filterEmpty(jsonObj.optString("road")));
					step.setDistance(jsonObj.optInt("distance", -1));
					step.setTolls(jsonObj.optDouble("tolls", -1));
					step.setTollDistance(jsonObj.optInt("toll_distance", -1));
					step.setTollRoad(Util.filterEmpty(jsonObj.optString("toll_road")));
					step.setDuration(jsonObj.optInt("duration", -1));
					// The polyline is read as one string and split by Coordinate.parserArray, the
					// same as in the cycling model and in TMC.
					step.setPolyline(Coordinate.parserArray(jsonObj.optString("polyline")));
					step.setAction(Util.filterEmpty(jsonObj.optString("action")));
					step.setAssistantAction(Util.filterEmpty(jsonObj.optString("assistant_action")));
					// The input key is lowercase "tmcs" while the field serializes as "TMCs". A
					// missing or non-array value yields an empty list.
					JSONArray tmcList = jsonObj.optJSONArray("tmcs");
					step.setTMCs(TMC.parserArray(tmcList));
					JSONArray cityList = jsonObj.optJSONArray("cities");
					step.setCities(City.parserArray(cityList));
				}
				return step;
			}

			/**
			 * Keeps one Step per element, including defaults for non-object elements, so the
			 * output length matches the input array length.
			 */
			public static List<Step> parserArray(JSONArray items) {
				List<Step> list = new ArrayList<Step>();
				if (items != null && items.length() > 0) {
					for (int i = 0, iLen = items.length(); i < iLen; i++) {
						list.add(parser(items.optJSONObject(i)));
					}
				}
				return list;
			}

			private void setAction(String action) {
				this.mAction = action;
			}

			private void setAssistantAction(String assistantAction) {
				this.mAssistantAction = assistantAction;
			}

			private void setCities(List<City> cities) {
				this.mCities = cities;
			}

			private void setDistance(int distance) {
				this.mDistance = distance;
			}

			private void setDuration(int duration) {
				this.mDuration = duration;
			}

			private void setInstruction(String instruction) {
				this.mInstruction = instruction;
			}

			private void setOrientation(String orientation) {
				this.mOrientation = orientation;
			}

			private void setPolyline(List<Coordinate> polyline) {
				this.mPolyline = polyline;
			}

			private void setRoad(String road) {
				this.mRoad = road;
			}

			private void setTMCs(List<TMC> tmcs) {
				this.mTMCs = tmcs;
			}

			private void setTollDistance(int tollDistance) {
				this.mTollDistance = tollDistance;
			}

			private void setTollRoad(String tollRoad) {
				this.mTollRoad = tollRoad;
			}

			/**
			 * Uses the same two-place half-up rounding as the route and path tolls, applied to
			 * this segment's "tolls" value.
			 */
			private void setTolls(double tolls) {
				this.mTolls = (new BigDecimal(tolls)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}

			public String getAction() {
				return mAction;
			}

			public String getAssistantAction() {
				return mAssistantAction;
			}

			public List<City> getCities() {
				return mCities;
			}

			public int getDistance() {
				return mDistance;
			}

			public int getDuration() {
				return mDuration;
			}

			public String getInstruction() {
				return mInstruction;
			}

			public String getOrientation() {
				return mOrientation;
			}

			public List<Coordinate> getPolyline() {
				return mPolyline;
			}

			public String getRoad() {
				return mRoad;
			}

			public List<TMC> getTMCs() {
				return mTMCs;
			}

			public int getTollDistance() {
				return mTollDistance;
			}

			public String getTollRoad() {
				return mTollRoad;
			}

			public Double getTolls() {
				return mTolls;
			}

			@Override
			public String toString() {
				StringBuffer sb = new StringBuffer();
				sb.append("\n\t\t[ Step ");
				sb.append("\n \t\t\t行驶指示: " + getInstruction());
				sb.append("\n \t\t\t方向: " + getOrientation());
				sb.append("\n \t\t\t道路名称: " + getRoad());
				sb.append("\n \t\t\t此路段距离: " + getDistance() + "米");
				sb.append("\n \t\t\t此段收费: " + getTolls() + "元");
				sb.append("\n \t\t\t收费路段距离: " + getTollDistance() + "米");
				sb.append("\n \t\t\t主要收费道路: " + getTollRoad());
				sb.append("\n \t\t\t此路段预计时间: " + getDuration());
				sb.append("\n \t\t\t路段坐标点集: " + getPolyline());
				sb.append("\n \t\t\t导航主要动作: " + getAction());
				sb.append("\n \t\t\t导航辅助动作: " + getAssistantAction());
				sb.append("\n \t\t\t驾车导航详细信息: " + getTMCs());
				sb.append("\n \t\t\t城市信息列表: " + getCities());
				sb.append("\n\t\t]\n");
				return sb.toString();
			}

			/**
			 * 路段的详细导航信息
			 * 
			 */
			public static class TMC {
				/**
				 * 路段长度
				 */
				@SerializedName("distance")
				private int mDistance;
				/**
				 * 路况
				 */
				@SerializedName("status")
				private String mStatus;
				/**
				 * 路段坐标集合
				 */
				@SerializedName("polyline")
				private List<Coordinate> mPolyLine;

				/**
				 * A null jsonObj gives distance 0 with status and polyline null. A present object
				 * without "distance" gives -1 instead.
				 */
				private static TMC parser(JSONObject jsonObj) {
					TMC tmc = new TMC();
					if (jsonObj != null) {
						tmc.setDistance(jsonObj.optInt("distance", -1));
						tmc.setStatus(Util.filterEmpty(jsonObj.optString("status")));
						tmc.setPolyLine(Coordinate.parserArray(jsonObj.optString("polyline")));
					}
					return tmc;
				}

				/**
				 * Returns one TMC per array element, and an empty list for a null or empty array,
				 * so a Step built from an object never holds a null TMC list.
				 */
				public static List<TMC> parserArray(JSONArray items) {
					List<TMC> list = new ArrayList<TMC>();

					if (items != null && items.length() > 0) {
						for (int i = 0, iLen = items.length(); i < iLen; i++) {
							list.add(parser(items.optJSONObject(i)));
						}
					}

					return list;
				}

				private void setDistance(int distance) {
					this.mDistance = distance;
				}

				private void setPolyLine(List<Coordinate> polyLine) {
					this.mPolyLine = polyLine;
				}

				private void setStatus(String status) {
					this.mStatus = status;
				}

				public int getDistance() {
					return mDistance;
				}

				public List<Coordinate> getPolyLine() {
					return mPolyLine;
				}

				public String getStatus() {
					return mStatus;
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					sb.append("\n\t\t\t[ TMC ");
					sb.append("\n \t\t\t\t路段长度: " + getDistance() + "米");
					sb.append("\n \t\t\t\t路况: " + getStatus());
					sb.append("\n \t\t\t\t路段坐标集: " + getPolyLine());
					sb.append("\n\t\t\t]\n");
					return sb.toString();
				}
			}

			/**
			 * 城市信息
			 * 
			 */
			public static class City {
				/**
				 * 名称
				 */
				@SerializedName("name")
				private String mName;
				/**
				 * CityCode
				 */
				@SerializedName("cityCode")
				private String mCityCode;
				/**
				 * AdCode
				 */
				@SerializedName("adcode")
				private String mAdcode;
				/**
				 * 地区
				 */
				@SerializedName("districts")
				private List<District> mDistricts;

				/**
				 * The city code is read from lowercase "citycode" but serialized as "cityCode". A
				 * null input leaves all four fields null, while a present object always gets a
				 * District list, empty when "districts" is missing.
				 */
				private static City parser(JSONObject jsonObj) {
					City city = new City();
					if (jsonObj != null) {
						city.setName(Util.filterEmpty(jsonObj.optString("name")));
						city.setCityCode(Util.filterEmpty(jsonObj.optString("citycode")));
						city.setAdcode(Util.filterEmpty(jsonObj.optString("adcode")));
						JSONArray districtList = jsonObj.optJSONArray("districts");
						city.setDistricts(District.parserArray(districtList));
					}
					return city;
				}

				/**
				 * Keeps one City per element, including default Cities for non-object entries, so
				 * indexes line up with the input array.
				 */
				public static List<City> parserArray(JSONArray items) {
					List<City> list = new ArrayList<City>();
					if (items != null && items.length() > 0) {
						for (int i = 0, iLen = items.length(); i < iLen; i++) {
							list.add(parser(items.optJSONObject(i)));
						}
					}
					return list;
				}

				private void setAdcode(String adcode) {
					this.mAdcode = adcode;
				}

				private void setCityCode(String cityCode) {
					this.mCityCode = cityCode;
				}

				private void setDistricts(List<District> districts) {
					this.mDistricts = districts;
				}

				private void setName(String name) {
					this.mName = name;
				}

				public String getAdcode() {
					return mAdcode;
				}

				public String getCityCode() {
					return mCityCode;
				}

				public List<District> getDistricts() {
					return mDistricts;
				}

				public String getName() {
					return mName;
				}

				@Override
				public String toString() {
					StringBuffer sb = new StringBuffer();
					sb.append("\n\t\t\t[ City ");
					sb.append("\n \t\t\t\t名称: " + getName());
					sb.append("\n \t\t\t\tcitycode: " + getCityCode());
					sb.append("\n \t\t\t\tadcode: " + getAdcode());
					sb.append("\n \t\t\t\t地区列表: " + getDistricts());
					sb.append("\n\t\t\t]\n");
					return sb.toString();
				}

				/**
				 * 地区信息
				 * 
				 */
				public static class District {
					/**
					 * 名称
					 */
					@SerializedName("name")
					private String mName;
					/**
					 * AdCode
					 */
					@SerializedName("adcode")
					private String mAdcode;

					/**
					 * A null input leaves both name and adcode null. Otherwise both strings pass
					 * through Util.filterEmpty.
					 */
					private static District parser(JSONObject jsonObj) {
						District district = new District();
						if (jsonObj != null) {
							district.setName(Util.filterEmpty(jsonObj.optString("name")));
							district.setAdcode(Util.filterEmpty(jsonObj.optString("adcode")));
						}
						return district;
					}

					/**
					 * Keeps one District per array element and returns an empty list for null or
					 * empty input, matching the other DRoute list parsers.
					 */
					public static List<District> parserArray(JSONArray items) {
						List<District> list = new ArrayList<District>();
						if (items != null && items.length() > 0) {
							for (int i = 0, iLen = items.length(); i < iLen; i++) {
								list.add(parser(items.optJSONObject(i)));
							}
						}
						return list;
					}

					private void setAdcode(String adcode) {
						this.mAdcode = adcode;
					}

					private void setName(String name) {
						this.mName = name;
					}

					public String getAdcode() {
						return mAdcode;
					}

					public String getName() {
						return mName;
					}

					@Override
					public String toString() {
						StringBuffer sb = new StringBuffer();
						sb.append("\n\t\t\t\t[ District ");
						sb.append("\n \t\t\t\t\t名称: " + getName());
						sb.append("\n \t\t\t\t\tadcode: " + getAdcode());
						sb.append("\n\t\t\t\t]\n");
						return sb.toString();
					}
				}
			}
		}

	}

}
