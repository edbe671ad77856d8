/*
 * Holds a route parsed from a JSON object: start and end coordinates plus a list of paths, each
 * made of steps with text instructions, distances, durations and an optional polyline.
 * WRoute.parser reads the top-level object and hands the "paths" array to Path.parserArray, which
 * calls Path.parser for each element. Path.parser passes "steps" to Step.parserArray, which calls
 * Step.parser for each element. All setters are private, so callers can only read these objects
 * once the parsers (or reflection-based tools such as Gson) have filled them.
 */
package com.autonavi.its.protocol.model.direction;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WRoute {
	/**
	 * The SerializedName keys apply to Gson only; parser reads other JSON keys ("origin",
	 * "destination", "paths"), so the two formats are not interchangeable.
	 */
	@SerializedName("pathes")
	private List<Path> mPaths;
	@SerializedName("startPoint")
	private Coordinate mStartPoint;
	@SerializedName("endPoint")
	private Coordinate mEndPoint;

	public Coordinate getEndPoint() {
		return mEndPoint;
	}

	public List<Path> getPaths() {
		return mPaths;
	}

	public Coordinate getStartPoint() {
		return mStartPoint;
	}

	private void setEndPoint(Coordinate endPoint) {
		this.mEndPoint = endPoint;
	}

	private void setPaths(List<Path> paths) {
		this.mPaths = paths;
	}

	private void setStartPoint(Coordinate startPoint) {
		this.mStartPoint = startPoint;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n[ WRoute ");
		sb.append("\n startPoint: " + getStartPoint());
		sb.append("\n endPoint: " + getEndPoint());
		sb.append("\n paths: " + getPaths());
		sb.append("\n]");
		return sb.toString();
	}

	/**
	 * Returns null when Util.isEmpty judges the object empty; otherwise every field is set, and
	 * the path list is empty rather than null when "paths" is absent, because Path.parserArray
	 * always returns a list.
	 */
	public static WRoute parser(JSONObject json) {
		if (Util.isEmpty(json)) {
			return null;
		}
		WRoute route = new WRoute();
		route.setStartPoint(Coordinate.parserProtocolString(json
				.optString("origin")));
		route.setEndPoint(Coordinate.parserProtocolString(json
				.optString("destination")));
		route.setPaths(Path.parserArray(json.optJSONArray("paths")));
		return route;
	}

	public static class Path {
		@SerializedName("distance")
		private int mDistance;
		@SerializedName("duration")
		private int mDuration;
		@SerializedName("steps")
		private List<Step> mSteps;

		public int getDistance() {
			return mDistance;
		}

		public int getDuration() {
			return mDuration;
		}

		public List<Step> getSteps() {
			return mSteps;
		}

		private void setDistance(int distance) {
			this.mDistance = distance;
		}

		private void setDuration(int duration) {
			this.mDuration = duration;
		}

		private void setSteps(List<Step> steps) {
			this.mSteps = steps;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("\n\t[ Path ");
			// Distance is labelled in meters and duration in seconds; the values are printed as
			// parsed, without conversion.
			sb.append("\n \t\tdistance: " + getDistance() + "米");
			sb.append("\n \t\tduration: " + getDuration() + "秒");
			sb.append("\n \t\tsteps: " + getSteps());
			sb.append("\n \t]\n");
			return sb.toString();
		}

		/**
		 * A null array yields an empty list, not null; elements are parsed in index order, so each
		 * list position matches its array position.
		 */
		public static List<Path> parserArray(JSONArray json) {
			List<Path> list = new ArrayList<Path>();
			if (null != json) {
				for (int i = 0, length = json.length(); i < length; i++) {
					list.add(parser(json.optJSONObject(i)));
				}
			}
			return list;
		}

		/**
		 * Missing numeric keys become 0 through optInt. Steps stay null when "steps" is absent or
		 * not an array, so callers of getSteps must handle null, while an empty array gives an
		 * empty list.
		 */
		public static Path parser(JSONObject json) {
			Path path = new Path();
			path.setDistance(json.optInt("distance"));
			path.setDuration(json.optInt("duration"));
			if (json.optJSONArray("steps") != null) {
				path.setSteps(Step.parserArray(json.optJSONArray("steps")));
			}
			return path;
		}

		public static class Step {
			@SerializedName("instruction")
			private String mInstruction;
			@SerializedName("orientation")
			private String mOrientation;
			@SerializedName("road")
			private String mRoad;
			@SerializedName("distance")
			private int mDistance;
			@SerializedName("duration")
			private int mDuration;
			@SerializedName("polyline")
			private List<Coordinate> mPolyline;
			@SerializedName("action")
			private String mAction;
			@SerializedName("assistantAction")
			private String mAssistantAction;

			private void setAction(String action) {
				this.mAction = action;
			}

			private void setAssistantAction(String assistantAction) {
				this.mAssistantAction = assistantAction;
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

			public String getAction() {
				return mAction;
			}

			public String getAssistantAction() {
				return mAssistantAction;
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

			@Override
			public String toString() {
				StringBuffer sb = new StringBuffer();
				sb.append("\n\t\t[ Step ");
				sb.append("\n \t\t\tinstruction: " + getInstruction());
				sb.append("\n \t\t\torientation: " + getOrientation());
				sb.append("\n \t\t\troad: " + getRoad());
				sb.append("\n \t\t\tdistance: " + getDistance());
				sb.append("\n \t\t\tduration: " + getDuration());
				sb.append("\n \t\t\taction: " + getAction());
				sb.append("\n \t\t\tassistant action: " + getAssistantAction());
				sb.append("\n \t\t\tpolyline: " + getPolyline());
				sb.append("\n\t\t]");
				return sb.toString();
			}

			public static List<Step> parserArray(JSONArray json) {
				List<Step> list = new ArrayList<Step>();
				if (null != json && json.length() > 0) {
					for (int i = 0, length = json.length(); i < length; i++) {
						list.add(parser(json.optJSONObject(i)));
					}
				}
				return list;
			}

			/**
			 * Text fields pass through Util.filterEmpty after optString, which yields an empty
			 * string for a missing key. The JSON key for the assistant action is
			 * "assistant_action", unlike the Gson name. The polyline is parsed only when its
			 * string is non-empty; otherwise getPolyline returns null.
			 */
			public static Step parser(JSONObject json) {
				Step step = new Step();
				step.setInstruction(Util.filterEmpty(json
						.optString("instruction")));
				step.setOrientation(Util.filterEmpty(json
						.optString("orientation")));
				step.setRoad(Util.filterEmpty(json.optString("road")));
				step.setDistance(json.optInt("distance"));
				step.setDuration(json.optInt("duration"));
				step.setAction(Util.filterEmpty(json.optString("action")));
				step.setAssistantAction(Util.filterEmpty(json
						.optString("assistant_action")));
				if (!Util.isEmpty(json.optString("polyline"))) {
					step.setPolyline(Coordinate.parserArray(json
							.optString("polyline")));
				}
				return step;
			}
		}

	}
}
