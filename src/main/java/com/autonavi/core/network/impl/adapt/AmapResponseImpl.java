/*
 * Adapts the engine's ResponseStream to INetResponse so that BaseResponse.parse and
 * Util.wrapResponse can read it. Each method forwards to the one stream held here.
 */
package com.autonavi.core.network.impl.adapt;

import com.autonavi.core.network.impl.http.requester.Requester;
import com.autonavi.core.network.impl.http.response.ResponseStream;
import com.autonavi.core.network.inter.dependence.INetResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** The engine's ResponseStream seen as an INetResponse. */
public class AmapResponseImpl implements INetResponse {
    private final ResponseStream stream;

    public AmapResponseImpl(ResponseStream stream) {
        this.stream = stream;
    }

    @Override
    public int getStatusCode() {
        return stream.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return stream.getHeaders();
    }

    @Override
    public Requester getRequester() {
        return stream.getRequester();
    }

    @Override
    public InputStream getBodyInputStream() {
        // BaseInputStreamResponse keeps this stream instead of reading the body as text.
        return stream.getBaseStream();
    }

    @Override
    public String getResponseBodyString() throws IOException {
        // BaseResponse.readBody takes the body as text through this call.
        return stream.readString();
    }
}
