/*
 * Holds per-request settings that Requester and SyncHttpHandler read: proxy, headers, a timeout
 * (15000 ms by default), a retry limit (3 by default) and at most one body entity. The body is
 * either a multipart entity built from file params or a raw stream entity. Whichever setter stores
 * one first wins, and later calls are ignored.
 */
package com.autonavi.core.network.impl.http.param;

import com.autonavi.core.network.impl.http.entity.HttpEntity;
import com.autonavi.core.network.impl.http.entity.InputStreamEntity;
import com.autonavi.core.network.impl.http.entity.MultipartEntity;
import com.autonavi.core.network.inter.request.BaseMultipartRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private String charset = "UTF-8";
    private HashMap<String, String> headers;

    private Proxy proxy;

    /**
     * Milliseconds; Requester applies this as both the connect and the read timeout.
     */
    private int connectTimeout = 15000;

    private int maxRetryCount = 3;

    private HttpEntity mHttpEntity;

    public Proxy getProxy() {
        return this.proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public void setConnectTimeout(int timeout) {
        // Zero or negative values are ignored, so setConnectTimeout(0) keeps the previous value,
        // 15000 by default.
        if (timeout > 0) {
            this.connectTimeout = timeout;
        }
    }

    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    public void setMaxRetryCount(int count) {
        // Stored without checks; SyncHttpHandler passes it to its retry handler as is.
        this.maxRetryCount = count;
    }

    public void setFileParams(List<BaseMultipartRequest.FileParam> fileParams) {
        if (this.mHttpEntity == null) {
            // Uses the charset field, which stays UTF-8 because nothing here changes it.
            mHttpEntity = new MultipartEntity(fileParams, this.charset);
        }
    }

    public void setInputStream(InputStream inputStream, String contentType)
        throws UnsupportedEncodingException {
        if (inputStream == null) {
            // A null stream leaves any existing entity, or the lack of one, untouched.
            return;
        }

        if (this.mHttpEntity == null) {
            mHttpEntity = new InputStreamEntity(inputStream, contentType);
        }
    }

    public void setHeaders(Map<String, String> headers) {
        // The map must be a HashMap or null; any other Map type fails this cast with
        // ClassCastException.
        this.headers = (HashMap) headers;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * 获取创建请求体.
     *
     * @return 请求实体.
     * @throws UnsupportedEncodingException
     */
    public HttpEntity getBodyEntity() throws UnsupportedEncodingException {
        // Returns the entity stored first by setFileParams or setInputStream, or null if neither
        // stored one; nothing is built here.
        return mHttpEntity;
    }

    public boolean isMultipart() {
        return mHttpEntity != null && mHttpEntity instanceof MultipartEntity;
    }

}
