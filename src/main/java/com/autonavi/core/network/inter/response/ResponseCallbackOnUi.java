package com.autonavi.core.network.inter.response;

/** A callback that NetworkDispatcher runs on the main thread. */
public interface ResponseCallbackOnUi<T extends BaseResponse> extends ResponseCallback<T> {
}
