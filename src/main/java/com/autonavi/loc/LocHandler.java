/*
 * Turns location messages posted to the given looper into calls on a set of status listeners.
 * LocationInstrument posts MSG_ONLOCATION_OK, or MSG_ON_LOCATION_FAIL with the error text in obj.
 * handleMessage maps these to callback or error on each listener. One lock guards the set in add,
 * remove and dispatch, and being a HashSet it holds each listener once.
 */
package com.autonavi.loc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

/**
 * 负责对定位逻辑和回调返回的结果进行处理
 * 
 */
public class LocHandler extends Handler {
	private HashSet<com.autonavi.loc.Callback<Locator.Status>> mCallbacks = new HashSet<com.autonavi.loc.Callback<Locator.Status>>();
	/**
	 * Private lock object so outside code synchronizing on the handler cannot block listener
	 * changes.
	 */
	private Object callbacksLock = new Object();
	private LocationInstrument	mLocationInstrument;

	public LocHandler(LocationInstrument locationInstrument, Looper looper) {
		super(looper);
		this.mLocationInstrument = locationInstrument;
	}

	public void addStatusCallback(com.autonavi.loc.Callback<Locator.Status> cb) {
		synchronized (callbacksLock) {
			this.mCallbacks.add(cb);
		}
	}

	public void removeStatusCallback(com.autonavi.loc.Callback<Locator.Status> cb) {
		synchronized (callbacksLock) {
			this.mCallbacks.remove(cb);
		}
	}

	/**
	 * Returns true only when cb was registered and has now been removed.
	 */
	public boolean removeStatusCallbackForAsyncTask(com.autonavi.loc.Callback<Locator.Status> cb) {
		synchronized (callbacksLock) {
			if (mCallbacks.contains(cb)) {
				return this.mCallbacks.remove(cb);
			} else {
				return false;
			}
		}
	}

	@Override
    public void handleMessage(Message msg) {
        // Other codes, such as MSG_ONLOCATION_ORIGINAL_OK and MSG_ON_LOCATION_GPS_SUCCESS, are
        // ignored.
        switch (msg.what) {
            case LocationInstrument.MSG_ONLOCATION_OK:
                // A success carries no data; listeners read the fix back from LocationInstrument.
                dispatchStatus(Locator.Status.ON_LOCATION_OK, null);//定位结果正常
                break;
            case LocationInstrument.MSG_ON_LOCATION_FAIL:
                dispatchStatus(Locator.Status.ON_LOCATION_FAIL, msg.obj);//定位失败
                break;
            default:
                break;
        }
    }

	/**
	 * The set is copied under the lock and the callbacks run outside it. A callback may therefore
	 * add or remove callbacks without blocking, and without disturbing this loop. A failure
	 * reaches each callback's error, with the location error's text.
	 */
	private void dispatchStatus(Locator.Status status, Object errorInfo) {
		if (mCallbacks != null) {
			@SuppressWarnings("unchecked")
			com.autonavi.loc.Callback<Locator.Status>[] cbs;
			synchronized (callbacksLock) {
				// The array is sized and filled under the same lock, so it matches the set
				// exactly.
				cbs = new com.autonavi.loc.Callback[mCallbacks.size()];
				mCallbacks.toArray(cbs);
			}
			for (com.autonavi.loc.Callback<Locator.Status> cb : cbs) {
				if (cb != null && status == Locator.Status.ON_LOCATION_FAIL) {
					cb.error(new Exception(String.valueOf(errorInfo)), true);
				} else if (cb != null) {
					cb.callback(status);
				}
			}
		}
	}
}
