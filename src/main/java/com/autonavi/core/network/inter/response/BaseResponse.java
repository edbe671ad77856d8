package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.impl.http.requester.Requester;
import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.request.BaseRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A response with its body read as text, so it stays readable after the connection is closed.
 * Subclasses need a public no-argument constructor (Util.wrapResponse creates them).
 */
public class BaseResponse {
    protected BaseRequest mRequest;
    protected int mStatusCode;
    protected Map<String, List<String>> mHeaders;
    protected Requester mRequester;
    protected String mResponseBody;
    private boolean mFromCache;

    /** Takes status, headers, requester and body from the network answer. */
    public void parse(INetResponse response) throws IOException {
        mStatusCode = response.getStatusCode();
        mHeaders = response.getHeaders();
        mRequester = response.getRequester();
        readBody(response);
    }

    protected void readBody(INetResponse response) throws IOException {
        mResponseBody = response.getResponseBodyString();
    }

    public void setRequest(BaseRequest request) {
        mRequest = request;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    /** The first value of a header, its name matched without case; null when absent. */
    public String getHeader(String name) {
        if (mHeaders != null) {
            for (Map.Entry<String, List<String>> header : mHeaders.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey()) && header.getValue() != null
                        && !header.getValue().isEmpty()) {
                    return header.getValue().get(0);
                }
            }
        }
        return null;
    }

    public Requester getRequester() {
        return mRequester;
    }

    public String getResponseBodyString() {
        return mResponseBody;
    }

    public boolean isFromCache() {
        return mFromCache;
    }

    public void setFromCache(boolean fromCache) {
        mFromCache = fromCache;
    }
}
