package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.dependence.INetResponse;

import java.io.InputStream;

/**
 * A response that keeps the live body stream instead of reading it; whoever gets it reads the
 * stream and closes the requester.
 */
public class BaseInputStreamResponse extends BaseResponse {
    private InputStream mBodyInputStream;

    @Override
    protected void readBody(INetResponse response) {
        mBodyInputStream = response.getBodyInputStream();
    }

    /** null when the status carries no body (300 and above). */
    public InputStream getBodyInputStream() {
        return mBodyInputStream;
    }

    /** The Content-Length header, -1 when the server sent none. */
    public long getContentLength() {
        String length = getHeader("Content-Length");
        try {
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
