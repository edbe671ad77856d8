/*
 * Stand-in for the outside device-id service (adiu). It sends nothing anywhere: the id is a random
 * UUID made on this device once and kept in shared preferences.
 */
package com.autonavi.adiu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdiuManager {
    private static final String TAG = "AdiuManager";
    private static final String PREFERENCES = "adiu";
    private static final String KEY_ADIU = "adiu";
    private static AdiuManager sInstance;

    private final SharedPreferences mPreferences;
    private String mAdiu = "";

    private AdiuManager(Context context) {
        mPreferences = context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized AdiuManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdiuManager(context);
        }
        return sInstance;
    }

    public void initAdiuFromStorage() {
        if (mPreferences != null) {
            mAdiu = mPreferences.getString(KEY_ADIU, "");
        }
    }

    public String getAdiu() {
        return mAdiu;
    }

    /** Makes the id locally when none is stored; the key is only logged. */
    public void asyncGetAdiu(boolean force, String userKey) {
        Log.d(TAG, "asyncGetAdiu force=" + force + " key=" + userKey);
        if (mAdiu.isEmpty() && mPreferences != null) {
            mAdiu = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_ADIU, mAdiu).apply();
        }
    }
}
