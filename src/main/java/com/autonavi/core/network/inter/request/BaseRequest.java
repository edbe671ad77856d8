package com.autonavi.core.network.inter.request;

import com.autonavi.core.network.impl.cache.CachePolicy;
import com.autonavi.core.network.inter.statistics.RequestStatistics;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as NetworkClient sends it. The method code follows Util.getHttpMethod:
 * 0 = GET, 1 = POST, 4 = HEAD.
 */
public abstract class BaseRequest {
    /** Set by cancel, read by the sending and delivering threads. */
    public volatile boolean isCancelled = false;
    public RequestStatistics requestStatistics = new RequestStatistics();

    private String mUrl;
    private Proxy mProxy;
    private final HashMap<String, String> mHeaders = new HashMap<String, String>();
    private final CachePolicy mCachePolicy = new CachePolicy();

    public int getMethod() {
        return 0;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public CachePolicy getCachePolicy() {
        return mCachePolicy;
    }

    /** Retries after a failed connect (see HttpRetryHandler). */
    public int getRetryTimes() {
        return 3;
    }

    /** Connect and read timeout in ms; 0 keeps the engine's 15 s. */
    public int getTimeout() {
        return 0;
    }
}
