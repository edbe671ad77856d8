package com.autonavi.its.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.its.protocol.RequestManager;

/**
 * Values kept in the app's shared preferences of the request layer (for example the user keys),
 * read through the context that RequestManager.init stored.
 */
public class PreferenceUtil {
	private static final String PREFERENCE_NAME = "com.autonavi.its";

	private PreferenceUtil() {
	}

	private static SharedPreferences getPreferences() {
		Context context = RequestManager.getAppContext();
		return context == null ? null : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * "" when nothing is stored, or before RequestManager.init.
	 */
	public static String getString(String key) {
		SharedPreferences preferences = getPreferences();
		return preferences == null ? "" : preferences.getString(key, "");
	}

	public static void putString(String key, String value) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putString(key, value).apply();
		}
	}
}
