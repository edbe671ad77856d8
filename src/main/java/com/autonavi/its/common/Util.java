package com.autonavi.its.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helpers shared by the request classes, the models and the modules that answer JS.
 */
public class Util {
	/**
	 * The services write an empty value as "[]" (or "[ ]").
	 */
	private static final String EMPTY_CONTENT_1 = "[ ]";
	private static final String EMPTY_CONTENT_2 = "[]";
	private static final double EARTH_RADIUS = 6378137.0;

	private Util() {
	}

	/**
	 * True for null, "" and the empty-value markers "[]" and "[ ]".
	 */
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value) || EMPTY_CONTENT_1.equals(value) || EMPTY_CONTENT_2.equals(value);
	}

	public static boolean isEmpty(JSONObject json) {
		return json == null || json.length() == 0;
	}

	/**
	 * Maps the empty-value markers "[]" and "[ ]" to ""; everything else is returned unchanged.
	 */
	public static String filterEmpty(String value) {
		if (EMPTY_CONTENT_1.equals(value) || EMPTY_CONTENT_2.equals(value)) {
			return "";
		}
		return value;
	}

	/**
	 * Appends one "label: value" line, for toString.
	 */
	public static void createLine(StringBuffer buffer, String label, Object value) {
		buffer.append("\n").append(label).append(": ").append(value);
	}

	public static double formatDouble6(double value) {
		return Math.round(value * 1000000d) / 1000000d;
	}

	public static boolean isLongLatiValid(double longitude, double latitude) {
		return longitude >= -180 && longitude <= 180 && latitude >= -90 && latitude <= 90;
	}

	/**
	 * The device id, or "" when the system does not give it (no permission, no telephony).
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String join(String separator, List<String> parts) {
		return TextUtils.join(separator, parts);
	}

	/**
	 * dip to pixels with the context's display metrics.
	 */
	public static int dipToPixel(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The reply handed to JS: {"code": code, "message": msg, "data": data}.
	 */
	public static JSONObject getProtocolJson(int code, String msg, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", msg);
			json.put("data", data == null ? JSONObject.NULL : data);
		} catch (JSONException e) {
		}
		return json;
	}

	/**
	 * Parses JSON text into a JSONObject or JSONArray; null for "null" or text that is not JSON.
	 */
	public static Object getJSONObject(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			Object value = new JSONTokener(json).nextValue();
			return value instanceof JSONObject || value instanceof JSONArray ? value : null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Great-circle distance in metres between two points given as longitude, latitude.
	 */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat1 - radLat2) / 2);
		double b = Math.sin(Math.toRadians(lon1 - lon2) / 2);
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
