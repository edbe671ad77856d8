/*
 * Turns a JSON array of nearby places into POILite objects, each holding an id, a name, a distance
 * and an optional Station built from pipe- and semicolon-separated bus fields. parserArray walks
 * the array and hands each object to parser, which fills the simple fields and then asks
 * Station.parser for the station. Station.parser splits each bus field on "|" into parallel arrays
 * with one slot per stop, and SubStation.parseArray zips those slots into SubStation objects,
 * splitting each slot again on ";". A NumberFormatException from any coordinate or integer slot
 * aborts the whole Station, and that POI is kept without one.
 */
package com.autonavi.its.protocol.model;

import com.autonavi.its.common.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POILite {
	@SerializedName("distance")
	private int mDistance;
	@SerializedName("id")
	private String mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("statiion")
	private Station mStation;

	private static POILite parser(JSONObject valueObj) {
		if (valueObj == null)
			return null;
		POILite poiLite = new POILite();
		// optString returns "" for a missing key, so id and name are never null after parsing,
		// only possibly empty.
		poiLite.setId(valueObj.optString("id"));
		poiLite.setName(valueObj.optString("name"));
		// A missing or non-numeric distance becomes -1 rather than 0, so callers can tell it apart
		// from a real zero.
		poiLite.setDistance(valueObj.optInt("distance", -1));
		// The station is read from the "stations" key. When Station.parser returns null, or throws
		// on a missing or empty coordinate, mStation stays null and the POI is still kept.
		Station station = null;
		try {
			station = Station.parser(valueObj.optJSONObject("stations"));
		} catch (NumberFormatException e) {
		}
		if (station != null) {
			poiLite.setStation(station);
		}
		return poiLite;
	}

	public static List<POILite> parserArray(JSONArray poiLitesArray) {
		List<POILite> poiLites = new ArrayList<POILite>();
		// A null or empty array yields an empty list, never null.
		if (poiLitesArray != null && poiLitesArray.length() > 0) {
			for (int i = 0, len = poiLitesArray.length(); i < len; i++) {
				// optJSONObject gives null for an element that is not an object; parser then
				// returns null and the element is skipped, so the result can be shorter than the
				// input array.
				JSONObject value = poiLitesArray.optJSONObject(i);
				POILite poiLite = parser(value);
				if (poiLite != null) {
					poiLites.add(poiLite);
				}
			}
		}
		return poiLites;
	}

	public int getDistance() {
		return mDistance;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public Station getStation() {
		return mStation;
	}

	public void setDistance(int distance) {
		mDistance = distance;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setStation(Station station) {
		mStation = station;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("\n [POILite :");
		result.append("\n  id:" + getId());
		result.append("\n  name: " + getName());
		result.append("\n  distance:" + getDistance());
		// Station.toString prints only ids and coordinates; sub-stations do not appear in this
		// output.
		result.append("\n  station:" + getStation());
		result.append("\n  ]");
		return result.toString();
	}

	public static class Station {
		@SerializedName("coordinates")
		private List<Coordinate> mCoordinates;

		@SerializedName("ids")
		private List<String> mIds;

		@SerializedName("subStations")
		private List<SubStation> mSubStations;

		/**
		 * mIds starts as an empty list so a hand-built Station has non-null ids; coordinates and
		 * sub-stations stay null until set.
		 */
		public Station() {
			mIds = new ArrayList<String>();
		}

		public static Station parser(JSONObject valueObj) {
			// Returns null when Util.isEmpty reports the object empty, and POILite.parser then
			// leaves the POI's station unset.
			if (Util.isEmpty(valueObj))
				return null;
			Station station = new Station();
			// Every optString here yields "" for a missing key, and "".split gives one empty
			// element, so a missing field still counts as length 1 in the length checks below.
			String businfo_lineids = valueObj.optString("businfo_lineids");
			String businfo_ids = valueObj.optString("businfo_ids");
			String businfo_station_status = valueObj.optString("businfo_station_status");
			String businfo_names = valueObj.optString("businfo_ids");
			String businfo_line_names = valueObj.optString("businfo_line_names");
			String businfo_stationids = valueObj.optString("businfo_stationids");
			String businfo_line_types = valueObj.optString("businfo_line_types");
			String businfo_realbus2 = valueObj.optString("businfo_realbus");
			String businfo_line_keys = valueObj.optString("businfo_line_keys");
			String xs = valueObj.optString("xs");
			String ys = valueObj.optString("ys");
			// The pipe is escaped because split takes a regex. Trailing empty segments are
			// dropped, e.g. "a|b|" gives two elements, not three, which can make the parallel
			// arrays differ in length.
			String[] businfo_lineidsArray = businfo_lineids.split("\\|");
			String[] businfo_idsArray = businfo_ids.split("\\|");
			String[] businfo_station_statusArray = businfo_station_status
					.split("\\|");
			businfo_names.split("\\|");
			String[] businfo_line_namesArray = businfo_line_names.split("\\|");
			String[] businfo_stationidsArray = businfo_stationids.split("\\|");
			String[] businfo_line_typesArray = businfo_line_types.split("\\|");
			String[] businfo_realbus2Array = businfo_realbus2.split("\\|");
			String[] businfo_line_keysArray = businfo_line_keys.split("\\|");
			String[] xsArray = xs.split("\\|");
			String[] ysArray = ys.split("\\|");
			// Coordinates are built only when xs and ys split to the same count, e.g. xs
			// "116.1|116.2" with ys "39.9|40.0" gives two Coordinates with the x value passed
			// first; otherwise mCoordinates stays null. An empty or non-numeric slot throws
			// NumberFormatException, caught in POILite.parser.
			if (xsArray != null && ysArray != null
					&& xsArray.length == ysArray.length) {
				int len = xsArray.length;
				List<Coordinate> coordinates = new ArrayList<Coordinate>();
				for (int i = 0; i < len; i++) {
					coordinates.add(new Coordinate(Double.parseDouble(xsArray[i]), Double.parseDouble(ysArray[i])));
				}
				station.setCoordinates(coordinates);
			}
			// Arrays.asList returns a fixed-size list backed by the split array, so adding to the
			// list from getIds throws UnsupportedOperationException.
			station.setIds(Arrays.asList(businfo_idsArray));
			// xsArray and ysArray are passed again so each sub-station gets the coordinate from
			// its own slot.
			station.setSubStations(SubStation.parseArray(
					businfo_lineidsArray, businfo_station_statusArray,
					businfo_idsArray, businfo_line_namesArray,
					businfo_stationidsArray, businfo_line_typesArray,
					xsArray, ysArray, businfo_realbus2Array,
					businfo_line_keysArray));
			return station;
		}

		public List<Coordinate> getCoordinates() {
			return mCoordinates;
		}

		public List<String> getIds() {
			return mIds;
		}

		public List<SubStation> getSubStations() {
			return mSubStations;
		}

		public void setCoordinates(List<Coordinate> coordinates) {
			mCoordinates = coordinates;
		}

		public void setIds(List<String> ids) {
			mIds = ids;
		}

		public void setSubStations(List<SubStation> subStations) {
			mSubStations = subStations;
		}

		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();
			result.append("\n   [Station :");
			result.append("\n       ids:" + getIds());
			result.append("\n       coordinates:" + getCoordinates());
			result.append("\n   ]");
			return result.toString();
		}

		public static class SubStation {
			@SerializedName("coordinate")
			private Coordinate mCoordinate;

			@SerializedName("busInfoLineIds")
			private List<String> mBusInfoLineIds;

			@SerializedName("busInfoStationStatus")
			private List<Integer> mBusInfoStationStatus;

			@SerializedName("busInfoId")
			private String mBusInfoId;

			@SerializedName("busInfoNames")
			private List<String> mBusInfoNames;

			@SerializedName("busInfoStationIds")
			private List<String> mBusInfoStationIds;

			@SerializedName("busInfoLineTypes")
			private List<Integer> mBusInfoLineTypes;

			@SerializedName("busInfoRealbus")
			private List<Integer> mBusInfoRealbus;

			@SerializedName("busInfoKeys")
			private List<String> mBusInfoKeys;

			/**
			 * All list fields start empty so a hand-built SubStation has no null lists;
			 * mCoordinate and mBusInfoId stay null until set.
			 */
			public SubStation() {
				mBusInfoLineIds = new ArrayList<String>();
				mBusInfoStationStatus = new ArrayList<Integer>();
				mBusInfoNames = new ArrayList<String>();
				mBusInfoStationIds = new ArrayList<String>();
				mBusInfoLineTypes = new ArrayList<Integer>();
				mBusInfoRealbus = new ArrayList<Integer>();
				mBusInfoKeys = new ArrayList<String>();
			}

			/**
			 * 当有两个或两个以上参数时，判断每个参数值是否相等(true)；否则返回 true
			 */
			public static boolean isAllEqual(int... numbers) {
				if (numbers != null && numbers.length > 1) {
					int compareValue = numbers[0];
					for (int i = 1, len = numbers.length; i < len; i++) {
						int value = numbers[i];
						if (compareValue != value) {
							return false;
						} else {
							compareValue = value;
						}
					}
				}
				return true;
			}

			/**
			 * Requires all ten arrays to have the same length, otherwise returns an empty list;
			 * e.g. lineids "a;b|c" (2 slots) with station status "1|2|3" (3 slots) gives no
			 * sub-stations. A null array throws NullPointerException when its length is read.
			 */
			public static List<SubStation> parseArray(
					String[] businfo_lineidsArray,
					String[] businfo_station_statusArray,
					String[] businfo_idsArray, String[] businfo_namesArray,
					String[] businfo_stationidsArray,
					String[] businfo_line_typesArray, String[] xsArray,
					String[] ysArray, String[] businfo_realbus2Array,
					String[] businfo_line_keysArray) {
				List<SubStation> subStations = new ArrayList<Station.SubStation>();
				// The order of the lengths does not matter, since isAllEqual only checks that all
				// ten match.
				int[] lens = new int[10];
				lens[0] = businfo_lineidsArray.length;
				lens[1] = businfo_station_statusArray.length;
				lens[2] = businfo_idsArray.length;
				lens[3] = businfo_namesArray.length;
				lens[4] = businfo_stationidsArray.length;
				lens[5] = businfo_line_typesArray.length;
				lens[6] = xsArray.length;
				lens[7] = ysArray.length;
				lens[8] = businfo_realbus2Array.length;
				lens[9] = businfo_line_keysArray.length;
				if (isAllEqual(lens)) {
					SubStation subStation;
					// Using one array's length as the bound is valid only because the equality
					// check above passed.
					for (int i = 0, len = businfo_lineidsArray.length; i < len; i++) {
						// Exceptions from parser are not caught here; they propagate through
						// Station.parser up to POILite.parser.
						subStation = parser(businfo_lineidsArray[i],
								businfo_station_statusArray[i],
								businfo_idsArray[i], businfo_namesArray[i],
								businfo_stationidsArray[i],
								businfo_line_typesArray[i], xsArray[i],
								ysArray[i], businfo_realbus2Array[i],
								businfo_line_keysArray[i]);
						subStations.add(subStation);
					}
				}
				return subStations;
			}

			/**
			 * Each slot value is split on ";" into a list, e.g. station status "0;1" becomes [0,
			 * 1]; the id slot is kept whole. xs and ys must each hold one number, since
			 * Double.parseDouble rejects "a;b".
			 */
			public static SubStation parser(String businfo_lineids,
					String businfo_station_status, String businfo_ids,
					String businfo_names, String businfo_stationids,
					String businfo_line_types, String xs, String ys,
					String businfo_realbus2, String businfo_line_keys) {
				SubStation subStation = new SubStation();
				subStation.setBusInfoLineIds(Arrays.asList(businfo_lineids.split(";")));
				subStation.setBusInfoStationStatus(Arrays.asList(stringArrayToIntArray(businfo_station_status.split(";"))));
				subStation.setBusInfoId(businfo_ids);
				subStation.setBusInfoNames(Arrays.asList(businfo_names.split(";")));
				subStation.setBusInfoStationIds(Arrays.asList(businfo_stationids.split(";")));
				subStation.setBusInfoLineTypes(Arrays.asList(stringArrayToIntArray(businfo_line_types.split(";"))));
				subStation.setCoordinate(new Coordinate(Double.parseDouble(xs), Double.parseDouble(ys)));
				subStation.setBusInfoRealbus(Arrays.asList(stringArrayToIntArray(businfo_realbus2.split(";"))));
				subStation.setBusInfoKeys(Arrays.asList(businfo_line_keys.split(";")));
				return subStation;
			}

			/**
			 * Integer.parseInt throws NumberFormatException on "" or any non-integer, so one empty
			 * status, type or realbus slot fails the whole station. Boxed Integer[] is returned so
			 * Arrays.asList yields a List<Integer>.
			 */
			public static Integer[] stringArrayToIntArray(String[] origin) {
				Integer[] targets = new Integer[origin.length];
				for (int i = 0; i < origin.length; i++) {
					targets[i] = Integer.parseInt(origin[i]);
				}
				return targets;
			}

			public String getBusInfoId() {
				return mBusInfoId;
			}

			public List<String> getBusInfoKeys() {
				return mBusInfoKeys;
			}

			public List<String> getBusInfoLineIds() {
				return mBusInfoLineIds;
			}

			public List<Integer> getBusInfoLineTypes() {
				return mBusInfoLineTypes;
			}

			public List<String> getBusInfoNames() {
				return mBusInfoNames;
			}

			public List<Integer> getBusInfoRealbus() {
				return mBusInfoRealbus;
			}

			public List<String> getBusInfoStationIds() {
				return mBusInfoStationIds;
			}

			public List<Integer> getBusInfoStationStatus() {
				return mBusInfoStationStatus;
			}

			public Coordinate getCoordinate() {
				return mCoordinate;
			}

			public void setBusInfoId(String busInfoId) {
				mBusInfoId = busInfoId;
			}

			public void setBusInfoKeys(List<String> busInfoKeys) {
				mBusInfoKeys = busInfoKeys;
			}

			public void setBusInfoLineIds(List<String> busInfoLineIds) {
				mBusInfoLineIds = busInfoLineIds;
			}

			public void setBusInfoLineTypes(List<Integer> busInfoLineTypes) {
				mBusInfoLineTypes = busInfoLineTypes;
			}

			public void setBusInfoNames(List<String> busInfoNames) {
				mBusInfoNames = busInfoNames;
			}

			public void setBusInfoRealbus(List<Integer> busInfoRealbus) {
				mBusInfoRealbus = busInfoRealbus;
			}

			public void setBusInfoStationIds(List<String> busInfoStationIds) {
				mBusInfoStationIds = busInfoStationIds;
			}

			public void setBusInfoStationStatus(
					List<Integer> busInfoStationStatus) {
				mBusInfoStationStatus = busInfoStationStatus;
			}

			public void setCoordinate(Coordinate coordinate) {
				mCoordinate = coordinate;
			}

		}
	}
}
