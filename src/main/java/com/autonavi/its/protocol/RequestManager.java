/*
 * Static holder of the application context, the user key and one Volley RequestQueue shared by all
 * requests. init sets these up and also starts Adiu loading for the key. getRequestQueue can later
 * rebuild the queue from the stored context, for example after stop.
 */
package com.autonavi.its.protocol;

import android.content.Context;

import com.autonavi.adiu.AdiuManager;
import com.autonavi.its.common.PreferenceUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static Context mContext;

	/**
	 * Volatile so the double-checked creation in initRequestQueue publishes a fully built queue.
	 */
	private static volatile RequestQueue mRequestQueue;

	private static String mUserKey;

	private RequestManager() {

	}

	/**
	 * Unlike getRequestQueue, this method never creates the queue; it throws if init has not run
	 * or stop has cleared the queue.
	 */
	public static void cancelRequest(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		} else {
			throw new IllegalStateException("Not initialized Volley");
		}
	}

	public static Context getAppContext() {
		return mContext;
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			// A missing queue is rebuilt from the stored context. If init was never called, the
			// context is null and this throws.
			initRequestQueue(mContext);
			if (mRequestQueue != null) {
				return mRequestQueue;
			} else {
				throw new IllegalStateException("Not initialized Volley");
			}
		}
	}

	/**
	 * 获取初始化时传入的userKey
	 */
	public static String getUserKey() {
		return mUserKey;
	}

	/**
	 * 获取此userKeyTag对应保存的userKey
	 */
	public static String getUserKey(String userKeyTag) {
		return PreferenceUtil.getString(userKeyTag);
	}

	public static void init(Context appContext, String userKey) {
		mContext = appContext;
		initRequestQueue(mContext);
		mUserKey = userKey;
		// 初始化Adiu模块
		AdiuManager adiuManager = AdiuManager.getInstance(mContext);
		adiuManager.initAdiuFromStorage();
		adiuManager.asyncGetAdiu(true, userKey);
	}

	private static void initRequestQueue(Context context) {
		if (mRequestQueue == null) {
			synchronized (RequestManager.class) {
				// A null context leaves the queue unset, which makes callers throw
				// IllegalStateException.
				if (mRequestQueue == null && context != null) {
					mRequestQueue = Volley.newRequestQueue(context);
				}
			}
		}
	}

	public static void setUserKey(String userKeyTag, String key) {
		PreferenceUtil.putString(userKeyTag, key);
	}

	public static void stop() {
		if (null != mRequestQueue) {
			mRequestQueue.stop();
		}
		// The queue is cleared after stopping, so the next getRequestQueue builds a fresh one.
		mRequestQueue = null;
	}

}
