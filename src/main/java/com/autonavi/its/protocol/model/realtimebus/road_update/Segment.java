/*
 * Turns a JSON array of segment objects into Segment instances, each holding line identifiers,
 * coordinates decoded from a comma-separated string and a list of LineLink ranges. parseArray
 * walks the array and hands each element to the private parser, which fills the fields through the
 * setters and passes the "lnk" array to LineLink.parseArray, which works the same way. The parsers
 * read different JSON keys from the @SerializedName names, so the annotations play no part in this
 * path.
 */
package com.autonavi.its.protocol.model.realtimebus.road_update;

import com.autonavi.its.protocol.model.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Segment {
	@SerializedName("startId")
	private String mStartId;
	@SerializedName("endId")
	private String mEndId;
	@SerializedName("lineId")
	private String mLineId;
	@SerializedName("lineName")
	private String mLineName;
	@SerializedName("etaCoords")
	private List<Coordinate> mEtaCoords = new ArrayList<Coordinate>();
	@SerializedName("lineLinks")
	private List<LineLink> mLineLinks = new ArrayList<LineLink>();

	public String getEndId() {
		return mEndId;
	}

	public List<Coordinate> getEtaCoords() {
		return mEtaCoords;
	}

	public String getLineId() {
		return mLineId;
	}

	public List<LineLink> getLineLinks() {
		return mLineLinks;
	}

	public String getLineName() {
		return mLineName;
	}

	public String getStartId() {
		return mStartId;
	}

	public void setEndId(String endId) {
		this.mEndId = endId;
	}

	public void setLineId(String lineId) {
		this.mLineId = lineId;
	}

	public void setLineLinks(List<LineLink> lineLinks) {
		this.mLineLinks = lineLinks;
	}

	public void setLineName(String lineName) {
		this.mLineName = lineName;
	}

	public void setStartId(String startId) {
		this.mStartId = startId;
	}

	public static List<Segment> parseArray(JSONArray array) {
		// Null or empty input yields null rather than an empty list, so callers must check for
		// null.
		if(array == null || array.length()==0)
			return null;
		
		List<Segment> list = new ArrayList<Segment>();
		if (array != null && array.length() > 0) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				list.add(parser(array.optJSONObject(i)));
			}
		}
		return list;
	}
	
	private static Segment parser(JSONObject jsonObject){
		Segment segment = new Segment();
		segment.setLineId(jsonObject.optString("lnId"));
		segment.setLineName(jsonObject.optString("lnName"));
		segment.setStartId(jsonObject.optString("startId"));
		segment.setEndId(jsonObject.optString("endId"));
		// optString returns an empty string when the key is absent, and splitting that gives one
		// element, an odd count, so no coordinates are added.
		if(jsonObject.optString("etaCoords")!=null){
			String[] etaCoordsArray = jsonObject.optString("etaCoords").split(",");
			// Values come as flat pairs: "116.1,39.9,116.2,39.8" splits into four parts and yields
			// two coordinates built from parts 0,1 and 2,3. An odd count drops every coordinate,
			// and a part that is not a number makes Double.parseDouble throw out of parser.
			if(etaCoordsArray.length%2==0){
				for(int i=0;i<etaCoordsArray.length;i+=2){
					Coordinate coordinate = new Coordinate(Double.parseDouble(etaCoordsArray[i]),Double.parseDouble(etaCoordsArray[i+1]));
					segment.addEtaCoord(coordinate);
				}
			}
		}
		// When "lnk" is missing, the empty initial list stays; when it is present but empty,
		// LineLink.parseArray returns null and the list becomes null.
		if(jsonObject.optJSONArray("lnk")!=null){
			segment.setLineLinks(LineLink.parseArray(jsonObject.optJSONArray("lnk")));
		}
		return segment;
	}
	
	public void addEtaCoord(Coordinate etaCoord){
		mEtaCoords.add(etaCoord);
	}

	public static class LineLink {
		@SerializedName("startIdX")
		private int mStartIdX;
		@SerializedName("endIdX")
		private int mEndIdX;
		@SerializedName("statusValue")
		private int mStatusValue;

		public int getEndIdX() {
			return mEndIdX;
		}

		public int getStartIdX() {
			return mStartIdX;
		}

		public int getStatusValue() {
			return mStatusValue;
		}

		public void setEndIdX(int endIdX) {
			this.mEndIdX = endIdX;
		}

		public void setStartIdX(int startIdX) {
			this.mStartIdX = startIdX;
		}

		public void setStatusValue(int statusValue) {
			this.mStatusValue = statusValue;
		}
		
		public static List<LineLink> parseArray(JSONArray array) {
			if(array == null || array.length()==0)
				return null;
			
			List<LineLink> list = new ArrayList<LineLink>();
			if (array != null && array.length() > 0) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					list.add(parser(array.optJSONObject(i)));
				}
			}
			return list;
		}
		
		private static LineLink parser(JSONObject jsonObject){
			LineLink lineLink = new LineLink();
			// Each index and the value default to -1 when the key is absent or not an integer.
			lineLink.setStartIdX(jsonObject.optInt("sidx",-1));
			lineLink.setEndIdX(jsonObject.optInt("eidx",-1));
			lineLink.setStatusValue(jsonObject.optInt("v",-1));
			return lineLink;
		}
	}
}
