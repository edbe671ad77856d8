package com.autonavi.core.network.impl.http.entity;

import java.io.IOException;
import java.io.OutputStream;

/** A request body that Requester writes to the connection. */
public interface HttpEntity {
    /** The Content-Type header value, or null to send none. */
    String getContentType();

    void writeTo(OutputStream out) throws IOException;
}
