/*
 * Decides whether an area code belongs to a fixed set of cities. checkAdcode first requires a
 * non-empty numeric string via isInteger, then scans the prefix table in order.
 */
package com.autonavi.map.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class CityCodeUtils {

	private static String REALTIME_CITY_CODE[] = new String[] { "5101", "500",
			"1301", "3702", "2101", "110", "5301", "310", "4403", "4401",
			"330481", "321282", "3301", "3203", "4303", "320582", "320583",
			"4602", "1401", "3502", "330600", "330604", "330624", "3201",
			"330523", "330726", "330326", "330328", "4501", "6501", "1309",
			"1303", "4601", "6201", "3302", "2301", "441900", "120", "4301" };

	public static boolean checkAdcode(String adcode) {

		if (TextUtils.isEmpty(adcode) || !isInteger(adcode)) {
			return false;
		}
		// adcode must start with one of the supported city codes
		for (int i = 0; i < REALTIME_CITY_CODE.length; i++) {
			// The code must begin with the entry: "510107" starts with "5101" and passes. The
			// first match wins and is logged.
			if (adcode.indexOf(REALTIME_CITY_CODE[i]) == 0) {
				Log.i("check_adcode   realtime", REALTIME_CITY_CODE[i]);
				return true;
			}
		}
		return false;
	}

	public static boolean isInteger(String value) {
		// Allows an optional sign and zero or more digits, so a lone "+" or "-" also matches.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(value).matches();
	}
}
