package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.BaseRequest;

/**
 * Receives an asynchronous result on the sending thread. The type argument names the response
 * class NetworkClient creates; a 304 arrives as onSuccess(null).
 */
public interface ResponseCallback<T extends BaseResponse> {
    void onSuccess(T response);

    void onFailure(BaseRequest request, ResponseException exception);
}
