/*
 * Delivers network results and errors to a ResponseCallback. A ResponseCallbackOnUi gets them
 * through the Handler given at construction, which is the main looper when NetworkClient creates
 * it; any other callback is called directly on the calling thread. Both paths drop a delivery if
 * the weakly held callback is gone or the request is cancelled when it is posted. The posted
 * runnables later check only the callback, not cancellation.
 */
package com.autonavi.core.network.inter;

import android.os.Handler;

import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class NetworkDispatcher {

	// 执行回调的上下文，一般是主线程
	private final Executor mResponsePoster;

	public NetworkDispatcher(final Handler handler) {
		mResponsePoster = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	public void postResponse(WeakReference<ResponseCallback> callbackRef,
			BaseRequest request, BaseResponse response) {
		ResponseCallback callback = callbackRef.get();
		if (callback != null && !request.isCancelled) {
			boolean isNotModified = false;
			// A 304 reply reaches onSuccess as null, so a null argument there means "not modified"
			// rather than an empty body.
			if (response.getStatusCode() == 304) {
				isNotModified = true;
			}
			// Only exceptions thrown synchronously are caught: a failing direct onSuccess becomes
			// error code 10 with isCallbackError set and goes through postError. A UI callback
			// runs later on the handler's thread, outside this try.
			try {
				if (callback instanceof ResponseCallbackOnUi) {
					mResponsePoster.execute(new ResponseDeliveryRunnable(
							isNotModified ? null : response,
							callbackRef));
				} else {
					callback.onSuccess(isNotModified ? null : response);
				}
			} catch (Exception e) {
				ResponseException errorRsp = new ResponseException(
						"callback error");
				errorRsp.errorCode = 10;
				errorRsp.exception = e;
				errorRsp.isCallbackError = true;
				postError(callbackRef, request, errorRsp);

			}
		}
	}

	private static class ResponseDeliveryRunnable implements Runnable {
		private final BaseResponse response;// {@link BaseResponse}
		private final WeakReference<ResponseCallback> callbackRef;

		/**
		 * Constructor
		 * 
		 * @param response
		 *            {@link BaseResponse}
		 * @param callbackRef
		 *            {@link ResponseCallback}
		 */
		public ResponseDeliveryRunnable(BaseResponse response,
				WeakReference<ResponseCallback> callbackRef) {
			this.response = response;
			this.callbackRef = callbackRef;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			// The callback is read again when the task runs, so one collected after posting is
			// skipped without notice.
			ResponseCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onSuccess(response);
			}
		}
	}

	public void postError(final WeakReference<ResponseCallback> callbackRef,
			BaseRequest request, ResponseException result) {
		ResponseCallback callback = callbackRef.get();
		if (callback != null && !request.isCancelled) {
			if (callback instanceof ResponseCallbackOnUi) {
				mResponsePoster.execute(new ErrorDeliveryRunnable(callbackRef,
						request, result));
			} else {
				// Direct delivery runs onFailure on the caller's thread, which for async sends is
				// the worker thread; any exception it throws propagates to that caller.
				callback.onFailure(request, result);
			}
		}
	}

	private static class ErrorDeliveryRunnable implements Runnable {
		private final BaseRequest request;
		private final ResponseException error;
		private final WeakReference<ResponseCallback> callbackRef;

		/**
		 * Constructor
		 * 
		 * @param callbackRef
		 *            {@link ResponseCallback}
		 * @param request
		 *            {@link BaseRequest}
		 * @param result
		 *            {@link ResponseException}
		 */
		public ErrorDeliveryRunnable(WeakReference<ResponseCallback> callbackRef,
				BaseRequest request, ResponseException result) {
			this.request = request;
			this.error = result;
			this.callbackRef = callbackRef;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			ResponseCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onFailure(request, error);
			}
		}
	}
}
