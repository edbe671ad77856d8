/*
 * Models a route's length, travel time, light count, polyline and traffic status sections parsed
 * from JSON, and renders those sections as a horizontal color bar bitmap. Path.parser fills the
 * fields and collapses runs of equal-status sections through mergeByStatus. getTmcBar or
 * createTmcBar makes one solid-color bitmap per section, each as wide as its share of the path
 * length, and adds filler pieces. mergeBitmap then draws the pieces left to right into one bitmap
 * of the requested width. The static counter mergeTmcBarWidth is shared across calls: createTmcBar
 * resets it, and every dependColorCreateBitmap call adds to it.
 */
package com.autonavi.its.protocol.model.eta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.autonavi.its.common.Util;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Path {

	/**
	 * 未知
	 */
	public static final int UNKNOWN_STATE = 0;
	/**
	 * 畅通
	 */
	public static final int UNBLOCK_STATE = 1;
	/**
	 * 缓行
	 */
	public static final int SLOW_STATE = 2;
	/**
	 * 拥堵
	 */
	public static final int BLOCK_STATE = 3;
	/**
	 * 严重拥堵
	 */
	public static final int BLOCK_HEAVY_STATE = 4;

	/**
	 * Used when the caller passes a width of 0 or less.
	 */
	private static final int DEFAULT_TRAFFIC_BAR_WIDTH = 280;

	private List<Coordinate> mCoors;
	private int mLength;
	private String mDescription;
	private int mTrafficLightNum;
	private int mTravelTime;
	private List<StatusSection> mSections;
	private String mStatusDesc;

	/**
	 * Bar height: 6 dp converted to pixels once, at class initialization, using whatever context
	 * RequestManager returns at that moment.
	 */
	private static int mTrafficBarHeight = Util.dipToPixel(
			RequestManager.getAppContext(), 6);

	/**
	 * Both lists start empty, so getCoordinateList and getSections return non-null lists even when
	 * parser finds no polyline or no sections.
	 */
	public Path() {
		mCoors = new ArrayList<Coordinate>();
		mSections = new ArrayList<Path.StatusSection>();
	}

	/**
	 * Running sum of the widths of the bitmaps dependColorCreateBitmap has made for the bar being
	 * drawn; createTmcBar starts it at 0.
	 */
	private static int mergeTmcBarWidth = 0;

	public static Bitmap createTmcBar(Path path, int width) {
		int barWidth = width > 0 ? width : DEFAULT_TRAFFIC_BAR_WIDTH;
		return createTmcBar(path.getSections(), path.getLength(), barWidth);
	}

	private static Bitmap createTmcBar(List<StatusSection> sections,
			int pathLength, int barWidth) {
		ArrayList<Bitmap> bitmapLists = new ArrayList<Bitmap>(); // 道路链Bitmap缓存
		Bitmap bitmap = null;
		// Reset so the filler check below measures only this bar's pieces.
		mergeTmcBarWidth = 0;
		if (sections != null) {
			int number = 0;
			int sizeLength = 0;
			number = sections.size() - 1;
			for (int i = 0; i <= number; i++) {
				// sizeLength sums the raw section lengths to find path length no section covers.
				sizeLength += sections.get(i).getLength();
				int width;
				int sectionLength = sections.get(i).getLength();
				// Integer division truncates. With barWidth 280 and pathLength 1000, a 300 section
				// gives 84 px, and a 3 section gives 0, which is raised to 1 so short sections
				// stay visible.
				width = (sectionLength * barWidth) / pathLength;
				if (width <= 0) {
					width = 1;
				}
				// Colors follow the state constants: UNKNOWN_STATE and UNBLOCK_STATE are green,
				// SLOW_STATE amber, BLOCK_STATE red and BLOCK_HEAVY_STATE dark red. Any other
				// status adds no piece.
				switch (sections.get(i).getStatus()) {
				case UNKNOWN_STATE:
				case UNBLOCK_STATE:
					bitmap = dependColorCreateBitmap(width, mTrafficBarHeight,
							0, 186, 31);
					bitmapLists.add(bitmap);
					break;
				case SLOW_STATE:
					bitmap = dependColorCreateBitmap(width, mTrafficBarHeight,
							255, 186, 0);
					bitmapLists.add(bitmap);
					break;
				case BLOCK_STATE:
					bitmap = dependColorCreateBitmap(width, mTrafficBarHeight,
							243, 29, 32);
					bitmapLists.add(bitmap);
					break;
				case BLOCK_HEAVY_STATE:
					bitmap = dependColorCreateBitmap(width, mTrafficBarHeight,
							168, 9, 11);
					bitmapLists.add(bitmap);
					break;
				default:
					break;
				}
			}
			// Path length not covered by any section becomes one trailing piece: sections summing
			// to 900 of 1000 leave (100 * 280) / 1000 = 28 px.
			if (sizeLength < pathLength) {
				int remainBarWidth = ((pathLength - sizeLength) * barWidth)
						/ pathLength;
				bitmap = dependColorCreateBitmap(remainBarWidth <= 0 ? 1
						: remainBarWidth, mTrafficBarHeight, 0, 186, 31);
				bitmapLists.add(bitmap);
			}
			// Makes up width lost to truncation and to skipped statuses. Sections of 333, 333 and
			// 334 on a 1000 path and a 280 bar give 93 px each, 279 in all, so a 1 px piece is
			// added. Afterwards the pieces total at least barWidth, and the list is never empty,
			// because barWidth is positive through the public entry.
			if (mergeTmcBarWidth < barWidth) {
				int remainBarWidth = barWidth - mergeTmcBarWidth;
				bitmap = dependColorCreateBitmap(remainBarWidth <= 0 ? 1
						: remainBarWidth, mTrafficBarHeight, 0, 186, 31);
				bitmapLists.add(bitmap);
			}
			return mergeBitmap(bitmapLists, barWidth, mTrafficBarHeight);
		}
		return null;
	}

	/**
	 * 不同颜色flage,创建对应长度的bitmap
	 * 
	 * @param width
	 * @param height
	 * @param r
	 * @param g
	 * @param b
	 * @return bitmap
	 */

	private static Bitmap dependColorCreateBitmap(int width, int height, int r,
			int g, int b) {
		// Every piece adds its width to the shared counter, including the filler made in
		// mergeBitmap.
		mergeTmcBarWidth += width;
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(255, r, g, b);
		return bitmap;
	}

	/**
	 * 合并Bitmap list到一个Bitmap，剩余部分绘制成绿色
	 * 
	 * @param bitmapList
	 * @param barWidth
	 * @param barHeight
	 * @return
	 */
	private static Bitmap mergeBitmap(ArrayList<Bitmap> bitmapList,
			int barWidth, int barHeight) {
		// Height comes from the first piece, so the list must hold at least one bitmap; each
		// non-null piece is drawn at its own width, starting from the left edge.
		Bitmap newBitmap = Bitmap.createBitmap(barWidth, bitmapList
				.get(0).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		int startX = 0;
		int number = bitmapList.size() - 1;
		for (int j = 0; j <= number; j++) {
			Bitmap bitmap = bitmapList.get(j);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, startX, 0, null);
				startX += bitmap.getWidth();
				// Each piece is recycled once drawn, so the bitmaps in the list can't be used
				// after this call.
				bitmap.recycle();
			}
		}
		if (startX < barWidth) {
			canvas.drawBitmap(dependColorCreateBitmap(barWidth
					- startX, barHeight, 0, 186, 31), startX, 0, null);
		}
		if (startX > barWidth) { // 此分支用来处理绘制的条形总长大于trafficbar宽度的情况
			return Bitmap
					.createScaledBitmap(
							newBitmap,
							(int) (newBitmap.getWidth() * 0.9),
							newBitmap.getHeight(), true);
		}
		return newBitmap;
	}

	/**
	 * Merge consecutive section which has same status(color)
	 * 
	 * @param sList
	 *            original section list
	 * @return merged section list
	 */
	private static List<StatusSection> mergeByStatus(List<StatusSection> sList) {
		// Consecutive sections with the same status collapse into one. For statuses 1, 1, 3, 1
		// with lengths 10, 20, 5, 7, the result is (1, 30), (3, 5), (1, 7). Sections are cloned so
		// the input objects are left unchanged; a list of zero or one entries is returned as is.
		int len = sList.size();
		if (len <= 1) {
			return sList;
		} else {
			List<StatusSection> rList = new ArrayList<StatusSection>();
			rList.add(sList.get(0).cloneSelf());
			for (int i = 1; i < len; i++) {
				// if color equals previous one, length adds on
				if (rList.get(rList.size() - 1).getStatus() == sList.get(i)
						.getStatus()) {
					rList.get(rList.size() - 1).addLength(
							sList.get(i).getLength());
				} else {
					rList.add(sList.get(i).cloneSelf());
				}
			}
			return rList;
		}
	}

	/**
	 * Missing numbers default to 0 through optInt. The description is not read from JSON and stays
	 * null unless setDescription is called. The coordinates and sections keep their empty defaults
	 * when "polyline" is empty or "statussections" is missing.
	 */
	public static Path parser(JSONObject json) {
		Path path = new Path();
		path.setLength(json.optInt("length"));
		path.setStatusDesc(json.optString("statusdesc"));
		path.setTrafficLightNum(json.optInt("trafficlightnum"));
		path.setTravelTime(json.optInt("traveltime"));
		if (!TextUtils.isEmpty(json.optString("polyline"))) {
			path.setCoors(Coordinate.parserArray(json.optString("polyline")));
		}
		if (json.optJSONArray("statussections") != null) {
			path.setSections(mergeByStatus(StatusSection.parser(json
					.optJSONArray("statussections"))));
		}
		return path;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n  [ Path ");
		sb.append("\n     description:" + getDescription());
		sb.append("\n     travel time: " + getTravelTime() + " second");
		sb.append("\n     length: " + getLength());
		sb.append("\n     traffic light number: " + getTrafficLightNum());
		sb.append("\n     status description: " + getStatusDesc());
		if (getSections().size() > 0) {
			sb.append("\n     section list: " + getSections());
		}
		sb.append("\n   ]");
		return sb.toString();
	}

	private void setCoors(List<Coordinate> coors) {
		this.mCoors = coors;
	}

	private void setLength(int length) {
		this.mLength = length;
	}

	private void setSections(List<StatusSection> sections) {
		this.mSections = sections;
	}

	private void setStatusDesc(String statusDesc) {
		this.mStatusDesc = statusDesc;
	}

	private void setTrafficLightNum(int trafficLightNum) {
		this.mTrafficLightNum = trafficLightNum;
	}

	private void setTravelTime(int travelTime) {
		this.mTravelTime = travelTime;
	}

	public List<Coordinate> getCoordinateList() {
		return mCoors;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getLength() {
		return mLength;
	}

	public List<StatusSection> getSections() {
		return mSections;
	}

	public String getStatusDesc() {
		return mStatusDesc;
	}

	public Bitmap getTmcBar(int width) {
		return createTmcBar(this, width);
	}

	public int getTrafficLightNum() {
		return mTrafficLightNum;
	}

	public int getTravelTime() {
		return mTravelTime;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public static class StatusSection {

		private int mLength;
		private int mStatus;

		public int getLength() {
			return mLength;
		}

		public int getStatus() {
			return mStatus;
		}

		private StatusSection setLength(int length) {
			this.mLength = length;
			return this;
		}

		private StatusSection setStatus(int status) {
			// A status of 0 is stored as 1, so sections set through this method never hold
			// UNKNOWN_STATE.
			this.mStatus = status == 0 ? 1 : status;
			return this;
		}

		private StatusSection addLength(int length) {
			this.mLength += length;
			return this;
		}

		private StatusSection cloneSelf() {
			return new StatusSection().setLength(getLength()).setStatus(
					getStatus());
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("\n  \t\t[ StatusSection ");
			sb.append("\n    \t length:" + getLength());
			sb.append("\n    \t status: " + getStatus());
			sb.append("\n   \t]");
			return sb.toString();
		}

		public static List<StatusSection> parser(JSONArray json) {
			List<StatusSection> list = new ArrayList<StatusSection>();
			if (json != null) {
				for (int i = 0, length = json.length(); i < length; i++) {
					list.add(parser(json.optJSONObject(i)));
				}
			}
			return list;
		}

		/**
		 * A null element, which optJSONObject returns for a non-object entry, yields a section of
		 * length 0 and status 0 instead of being skipped.
		 */
		private static StatusSection parser(JSONObject json) {
			StatusSection section = new StatusSection();
			if (json != null) {
				section.setLength(json.optInt("length"));
				section.setStatus(json.optInt("status"));
			}
			return section;
		}
	}
}
