/*
 * Wraps one named SharedPreferences file, kept private to the app, with typed getters and setters
 * keyed by enum constants. Every setter persists immediately through commit, and getters fall back
 * to the caller's default when a key is absent.
 */
package com.autonavi.realtimebus.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.autonavi.realtimebus.MainApp;

public class SharePreferenceUtils {
	/**
	 * Constant names are used verbatim as stored keys through toString, so renaming a constant
	 * orphans the values already saved.
	 */
	public enum SharePreferenceKeyEnum {
		debug,
		tmc,
		
		voicetoken
	}
	
	/**
	 * Constant names are used verbatim as file names, with the same rename caveat as the keys.
	 */
	public enum SharePreferenceName {
		ajx_debug,
		setting,
		
		voice
	}
	
	private SharedPreferences mSp;
	
	/**
	 * A single editor is reused for every write made through this instance.
	 */
	private SharedPreferences.Editor mEditor;
	
	
	/**
	 * Uses the application context from MainApp, so it can be called without an activity.
	 */
	public SharePreferenceUtils(SharePreferenceName name){
		this(MainApp.getApplication(), name);
		
	}
	
	public SharePreferenceUtils(Context context, SharePreferenceName name) {
		mSp = context.getSharedPreferences(name.toString(), Context.MODE_PRIVATE);
		mEditor = mSp.edit();
	}
	
	
	public void putBooleanValue(SharePreferenceKeyEnum keyEnum, boolean value) {
		mEditor.putBoolean(keyEnum.toString(), value);
		commit();
	}

	public boolean getBooleanValue(SharePreferenceKeyEnum keyEnum, boolean defaultValue) {
		return mSp.getBoolean(keyEnum.toString(), defaultValue);
	}
	
	
	public void putIntValue(SharePreferenceKeyEnum keyEnum, int value) {
		mEditor.putInt(keyEnum.toString(), value);
		commit();
	}

	public int getIntValue(SharePreferenceKeyEnum keyEnum, int defaultValue) {
		return mSp.getInt(keyEnum.toString(), defaultValue);
	}
	
	
	public void putStringValue(SharePreferenceKeyEnum keyEnum, String value) {
		mEditor.putString(keyEnum.toString(), value);
		commit();
	}

	public String getStringValue(SharePreferenceKeyEnum keyEnum, String defaultValue) {
		return mSp.getString(keyEnum.toString(), defaultValue);
	}


	/**
	 * From Gingerbread on, apply updates memory at once and writes to disk in the background.
	 * Older versions fall back to the synchronous commit.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void commit() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mEditor.apply();
		}
		else {
			mEditor.commit();
		}
	}
	
}
