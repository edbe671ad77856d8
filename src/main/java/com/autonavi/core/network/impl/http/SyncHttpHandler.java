/*
 * Runs one blocking HTTP request with retries. The constructor builds a Requester and copies the
 * retry limit from the params. sendRequester then repeats send-and-read-status until an attempt
 * succeeds or the retry handler declines. getData hands out the body afterwards and relies on
 * sendRequester having run first, because it reads the status of the connection that the send
 * opened.
 */
package com.autonavi.core.network.impl.http;

import com.autonavi.core.network.impl.http.param.RequestParams;
import com.autonavi.core.network.impl.http.requester.Requester;

import java.io.InputStream;

/**
 * 同步请求处理
 */
public class SyncHttpHandler {
    private Requester requester;
    private final HttpRetryHandler retryHandler = new HttpRetryHandler();

    public SyncHttpHandler(String uri, String method, RequestParams params) throws Exception {
        this.requester = new Requester(uri, method, params);
        if (params != null) {
            // With null params the retry handler keeps whatever limit it starts with.
            this.retryHandler.setMaxRetryCount(params.getMaxRetryCount());
        }
    }

    /**
     * 发送请求，失败时按重试策略重试.
     *
     * @return 请求对象.
     * @throws Exception
     */
    public Requester sendRequester() throws Exception {
        int retryCount = 0;
        while (true) {
            try {
                this.requester.sendRequest();
                // Reading the status connects a GET or HEAD, so their connect failures retry too.
                this.requester.getResponseCode();
                return this.requester;
            } catch (Throwable e) {
                // retryCount is 1 after the first failure, 2 after the second, and so on. Each new
                // pass reopens the connection through sendRequest.
                retryCount++;
                if (!this.retryHandler.retryRequest(e, retryCount, this.requester)) {
                    // When the handler declines, the failure from the latest attempt is rethrown
                    // unchanged.
                    throw e;
                }
            }
        }
    }

    /**
     * 取得数据，被包装为InputStream流返回.
     *
     * @return 成功返回InputStream，失败返回null.
     * @throws Exception
     */
    public InputStream getData() throws Exception {
        // HTTP状态码小于300时才返回数据
        if (this.requester.getResponseCode() < 300) {
            // For example, 200 or 204 yields the stream, while 404 or 500 yields null, as does any
            // other status of 300 or more.
            return this.requester.getInputStream();
        }

        return null;
    }

}
