/*
 * Wraps a caller's InputStream as an HTTP request body with a fixed content type. writeTo copies
 * the stream into the connection's output and then closes it, so one entity supports a single
 * upload pass.
 */
package com.autonavi.core.network.impl.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class InputStreamEntity implements HttpEntity {
    private InputStream content;
    private String contentType;

    public InputStreamEntity(InputStream content, String contentType) throws UnsupportedEncodingException {
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            byte[] tmp = new byte[1024];
            int l;
            // Copies in 1024-byte chunks, writing only the l bytes that each read filled.
            while ((l = this.content.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } catch (Throwable e) {
            // A failed read or write ends the upload with its error, not with a shortened body.
            throw e;
        } finally {
            try {
                // Errors from closing are swallowed so they never hide the outcome of the copy.
                this.content.close();
            } catch (Throwable e) {
            }
        }
    }
}
