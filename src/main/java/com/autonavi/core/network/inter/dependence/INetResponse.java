package com.autonavi.core.network.inter.dependence;

import com.autonavi.core.network.impl.http.requester.Requester;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** What the transport answered; the body is read either as text or as a stream, once. */
public interface INetResponse {
    int getStatusCode();

    Map<String, List<String>> getHeaders();

    Requester getRequester();

    InputStream getBodyInputStream();

    String getResponseBodyString() throws IOException;
}
