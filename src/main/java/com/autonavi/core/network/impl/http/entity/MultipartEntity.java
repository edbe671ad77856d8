/*
 * Writes a multipart/form-data body that streams each FileParam's file as an octet-stream part
 * between boundary lines, then the closing boundary. getContentType and writeTo share one random
 * boundary per instance, so the header and the body must come from the same object.
 */
package com.autonavi.core.network.impl.http.entity;

import com.autonavi.core.network.impl.util.IOUtils;
import com.autonavi.core.network.inter.request.BaseMultipartRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/** A multipart/form-data body with one file part per FileParam. */
public class MultipartEntity implements HttpEntity {
    private final List<BaseMultipartRequest.FileParam> fileParams;
    private final String charset;
    /**
     * Four dashes before a dashless random UUID make the boundary unlikely to appear inside file
     * data.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public MultipartEntity(List<BaseMultipartRequest.FileParam> fileParams, String charset) {
        this.fileParams = fileParams;
        this.charset = charset;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // One 4 KB buffer is reused for every file, so no file is held whole in memory.
        byte[] buffer = new byte[4096];
        for (BaseMultipartRequest.FileParam param : fileParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.name
                    + "\"; filename=\"" + param.file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
            InputStream in = new FileInputStream(param.file);
            try {
                int l;
                while ((l = in.read(buffer)) != -1) {
                    out.write(buffer, 0, l);
                }
            } finally {
                IOUtils.closeQuietly(in);
            }
            // The CRLF ends the part's data before the next boundary line.
            out.write("\r\n".getBytes(charset));
        }
        // The trailing -- marks the last boundary; an empty list writes only this line.
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        out.flush();
    }
}
