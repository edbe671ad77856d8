package com.autonavi.its.common.restapi;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP headers that identify the request layer to the web service.
 */
public class APIUtil {
	private APIUtil() {
	}

	/**
	 * A User-Agent naming the SDK, its version, the app's package and the Android release.
	 */
	public static Map<String, String> getHeader(Context context, String sdkName, String sdkVersion) {
		Map<String, String> header = new HashMap<String, String>();
		StringBuilder agent = new StringBuilder(sdkName).append('/').append(sdkVersion);
		if (context != null) {
			agent.append(" (").append(context.getPackageName()).append("; Android ").append(Build.VERSION.RELEASE).append(')');
		}
		header.put("User-Agent", agent.toString());
		return header;
	}
}
