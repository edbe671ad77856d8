package com.autonavi.its.protocol;

/**
 * Outcome of a request: onStart before the first attempt, then exactly one of onSuccess, onFail
 * (business failure) or onNetError once the retries are spent.
 */
public interface ReqCallback {
	void onStart(BaseRequest request);

	void onSuccess(BaseRequest request);

	void onFail(BaseRequest request);

	void onNetError(BaseRequest request);
}
