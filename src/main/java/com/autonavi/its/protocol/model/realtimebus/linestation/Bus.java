/*
 * Models a bus entry of a line-and-station response. parserArray builds one Bus per JSON element,
 * and parser fills the scalar fields, converts "trip" into Trip objects and copies each trip's
 * arrival into mArrivalTimeArray in the same order. The static helpers work on data that is
 * already built: getNearestBuses filters buses by their first arrival value, and
 * abstractBusPositionFromTracks flattens per-track coordinates into one list. Parsing never sets
 * tracks, bus positions or bus indexes; callers supply them through the public setters.
 */
package com.autonavi.its.protocol.model.realtimebus.linestation;

import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bus {
	/**
	 * Exclusive upper limit on a bus's first arrival value in getNearestBuses.
	 */
	private static final int NEAREST_TIME_SPAN = 60;

	/**
	 * Takes the first busCounts points of each track, in track order, so the result has
	 * allTracks.size() * busCounts entries. A null track, or one with fewer than busCounts points,
	 * adds busCounts nulls instead. For example, tracks of sizes 3 and 2 with busCounts 3 give
	 * t0[0], t0[1], t0[2], null, null, null. A null or empty input, or a busCounts of 0 or less,
	 * gives an empty list.
	 */
	public static List<Coordinate> abstractBusPositionFromTracks(List<List<Coordinate>> allTracks, int busCounts) {
		List<Coordinate> busPosition = new ArrayList();
		if ((allTracks != null) && (allTracks.size() > 0)) {
			for (int i = 0; i < allTracks.size(); i++)
				for (int j = 0; j < busCounts; j++) {
					Coordinate busPos = (allTracks.get(i) == null) || (allTracks.get(i).size() < busCounts) ? null : allTracks
							.get(i).get(j);
					busPosition.add(busPos);
				}
		}
		return busPosition;
	}

	/**
	 * Returns null for null or empty input. Otherwise it returns a new list, in input order, of
	 * the buses whose first arrival value lies strictly between 0 and NEAREST_TIME_SPAN. For first
	 * values 45, 60 and 0 plus a bus with no trips, only the 45 bus is kept. Elements must be
	 * non-null.
	 */
	public static List<Bus> getNearestBuses(List<Bus> buses) {
		if ((buses == null) || (buses.size() == 0)) {
			return null;
		}
		int busCounts = buses.size();
		List<Bus> nearestBuses = new ArrayList();
		for (int i = 0; i < busCounts; i++) {
			// A bus with no trips has an empty array, so it is skipped before index 0 is read.
			if (buses.get(i).getArrivalTimeArray().length <= 0) {
				continue;
			}
			if (buses.get(i).getArrivalTimeArray()[0] >= NEAREST_TIME_SPAN) {
				continue;
			}
			int arrivalTime = buses.get(i).getArrivalTimeArray()[0];
			if ((arrivalTime > 0) && (arrivalTime < NEAREST_TIME_SPAN)) {
				nearestBuses.add(buses.get(i));
			}
		}

		return nearestBuses;
	}

	/**
	 * Missing status and miss_time become -1, and missing strings become empty.
	 */
	private static Bus parser(JSONObject json) {
		Bus bus = new Bus();
		bus.setStatus(json.optInt("status", -1));
		bus.setLine(json.optString("line"));
		bus.setStation(json.optString("station"));
		bus.setSubStatus(json.optString("sub_status"));
		bus.setMissTime(json.optInt("miss_time", -1));
		bus.setSchedule(json.optString("schedule"));
		bus.setSubText(json.optString("sub_text"));

		List<Trip> trips = Trip.parserArray(json.optJSONArray("trip"));
		int[] arrivalTimeArray;
		int i;
		// With no trips the constructor's empty array is kept, so the arrival array is never null
		// after parsing.
		if (trips.size() > 0) {
			arrivalTimeArray = new int[trips.size()];
			for (i = 0; i < trips.size(); i++) {
				arrivalTimeArray[i] = trips.get(i).getArrival();
			}
			bus.setArrivalTimeArray(arrivalTimeArray);
		}
		bus.setTrips(trips);

		return bus;
	}

	/**
	 * A null array gives an empty list. Each element must be a JSON object, because parser reads
	 * it directly.
	 */
	public static List<Bus> parserArray(JSONArray jsonArray) {
		List<Bus> list = new ArrayList();
		if (jsonArray == null) {
			return list;
		}
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			list.add(parser(jsonArray.optJSONObject(i)));
		}

		return list;
	}

	@SerializedName("busIndexes")
	private List<Integer> mBusIndexes;

	@SerializedName("busPositions")
	private List<Coordinate> mBusPositions;

	@SerializedName("line")
	private String mLine;

	@SerializedName("arrivalTimeArray")
	private int[] mArrivalTimeArray;

	@SerializedName("missTime")
	private int mMissTime;

	@SerializedName("schedule")
	private String mSchedule;

	@SerializedName("station")
	private String mStation;

	@SerializedName("status")
	private int mStatus;

	@SerializedName("subStatus")
	private String mSubStatus;

	@SerializedName("subText")
	private String mSubText;

	@SerializedName("tirps")
	private List<Trip> mTrips;

	@SerializedName("tracks")
	private List<Coordinate> mTracks;

	/**
	 * Starts status and miss time at -1 and every collection empty, so an unparsed Bus has no null
	 * lists and toString can detect an unset status.
	 */
	public Bus() {
		this.mStatus = -1;
		this.mMissTime = -1;
		this.mArrivalTimeArray = new int[0];

		this.mTrips = new ArrayList<Trip>();

		this.mTracks = new ArrayList<Coordinate>();

		this.mBusPositions = new ArrayList<Coordinate>();

		this.mBusIndexes = new ArrayList<Integer>();
	}

	/**
	 * Returns a copy, so callers cannot change the stored arrival times through it; a null array
	 * reads as empty.
	 */
	private int[] getArrivalTimeArray() {
		if (this.mArrivalTimeArray == null)
			return new int[0];
		return this.mArrivalTimeArray.clone();
	}

	private void setLine(String line) {
		this.mLine = line;
	}

	private void setMissTime(int misstime) {
		this.mMissTime = misstime;
	}

	private void setSchedule(String schedule) {
		this.mSchedule = schedule;
	}

	private void setStation(String station) {
		this.mStation = station;
	}

	private void setStatus(int status) {
		this.mStatus = status;
	}

	private void setSubStatus(String subStatus) {
		this.mSubStatus = subStatus;
	}

	private void setSubText(String subText) {
		this.mSubText = subText;
	}

	private void setTrips(List<Trip> trips) {
		this.mTrips = trips;
	}

	public List<Integer> getBusIndexes() {
		return this.mBusIndexes;
	}

	public List<Coordinate> getBusPositions() {
		return this.mBusPositions;
	}

	public String getLine() {
		return this.mLine;
	}

	public int getMissTime() {
		return this.mMissTime;
	}

	public String getSchedule() {
		return this.mSchedule;
	}

	public String getStation() {
		return this.mStation;
	}

	public int getStatus() {
		return this.mStatus;
	}

	public String getSubStatus() {
		return this.mSubStatus;
	}

	public String getSubText() {
		return this.mSubText;
	}

	public List<Trip> getTrips() {
		return this.mTrips;
	}

	public List<Coordinate> getTracks() {
		return this.mTracks;
	}

	public void setArrivalTimeArray(int[] arrivalTime) {
		this.mArrivalTimeArray = arrivalTime;
	}

	public void setBusIndexes(List<Integer> busIndexes) {
		this.mBusIndexes = busIndexes;
	}

	public void setBusPositions(List<Coordinate> busPositions) {
		this.mBusPositions = busPositions;
	}

	public void setTracks(List<Coordinate> tracks) {
		this.mTracks = tracks;
	}

	/**
	 * Status is printed only when it is not the -1 default. Tracks, positions and indexes are left
	 * out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n   [Bus: ");
		if (getStatus() != -1) {
			sb.append("\n       运营状态: " + getStatus());
		}
		sb.append("\n       运营子状态(status为0和2时值有效): " + getSubStatus()).append("\n       过站时间: " + getMissTime()).append(
				"\n       发车时间,格式HH:MM: " + getSchedule()).append("\n       子状态文案: " + getSubText()).append(
				"\n       线路: " + getLine()).append("\n       站点: " + getStation()).append(
				"\n   Trips:" + getTrips()).append("\n   ]\n");

		return sb.toString();
	}
}
