package com.autonavi.core.network.impl.http;

import com.autonavi.core.network.impl.http.requester.Requester;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

/**
 * Decides whether SyncHttpHandler tries again: only after a failure to reach the server, when
 * nothing of the request was sent, and at most maxRetryCount times.
 */
public class HttpRetryHandler {
    private int maxRetryCount = 3;

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /** @param retryCount how many attempts have failed, from 1 */
    public boolean retryRequest(Throwable e, int retryCount, Requester requester) {
        return retryCount <= maxRetryCount && (e instanceof ConnectException
                || e instanceof NoRouteToHostException || e instanceof UnknownHostException);
    }
}
