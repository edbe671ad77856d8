/*
 * Wraps one HttpURLConnection for a fixed URL and method. sendRequest opens a new connection on
 * each call and applies the proxy, timeouts, redirect following and headers from RequestParams;
 * for POST it also writes the body entity. The response accessors then read status, headers,
 * length and body from that connection. close disconnects and drops it, after which the accessors
 * fall back to their no-connection results. The static SSL socket factory is shared by all
 * instances.
 */
package com.autonavi.core.network.impl.http.requester;

import android.text.TextUtils;

import com.autonavi.core.network.impl.http.entity.HttpEntity;
import com.autonavi.core.network.impl.http.param.RequestParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class Requester {
    private HttpURLConnection connection;
    private static SSLSocketFactory sslSocketFactory;
    private InputStream inputStream = null;
    private final String uri;
    private final String method;
    private URL requestURL;
    private RequestParams params;

    public Requester(String uri, String method, RequestParams params) throws Exception {
        this.uri = uri;
        this.method = method;
        this.params = params;
        // Throws MalformedURLException for a bad uri, so a constructed instance always has a
        // parsed URL.
        this.requestURL = new URL(uri);
    }

    public void sendRequest() throws Exception {

        if (this.requestURL == null) {
            return;
        }
        // Each call starts from a new connection, which is what lets SyncHttpHandler's retry loop
        // resend the request.
        this.connection = null;
        // Runs before openConnection so the default factory is already in place for this
        // connection.
        trustAllHttpsURLConnection();
        if (this.params != null) {
            Proxy proxy = this.params.getProxy();
            if (proxy != null) {
                this.connection = ((HttpURLConnection) this.requestURL.openConnection(proxy));
            }
        }
        if (this.connection == null) {
            this.connection = ((HttpURLConnection) this.requestURL.openConnection());
        }
        if (this.params != null) {
            this.connection.setConnectTimeout(this.params.getConnectTimeout());
            // The same value bounds both connecting and each read: 15000 ms unless it was changed.
            this.connection.setReadTimeout(this.params.getConnectTimeout());
        }
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod(this.method);
        if ("POST".equals(this.method)) {
            // Output must be enabled before getOutputStream is called below; other methods never
            // send a body.
            this.connection.setDoOutput(true);
        }
        // Headers go on before the body is written, because request properties cannot be set once
        // the output stream has connected.
        initConnection(this.connection, this.params);

        if ("POST".equals(this.method) && (this.params != null)) {
            HttpEntity bodyEntity = this.params.getBodyEntity();
            if (bodyEntity != null) {
                String contentType = bodyEntity.getContentType();
                if (!TextUtils.isEmpty(contentType)) {
                    // Set after the caller's headers, so the entity's type replaces any
                    // Content-Type given there.
                    this.connection.setRequestProperty("Content-Type", contentType);
                }
                bodyEntity.writeTo(this.connection.getOutputStream());
            }
        }
    }

    public void close() {
        if (this.connection != null) {
            try {
                this.connection.disconnect();
                // Disconnect errors are ignored. From here on, getResponseCode reports 404 and
                // getHeaderMap returns null.
                this.connection = null;
            } catch (Throwable e) {
            }
        }
    }

    public InputStream getInputStream() throws Exception {
        if ((this.inputStream == null) && (this.connection != null)) {
            // With a connection, this connects if needed and, as HttpURLConnection does, throws
            // for statuses of 400 and up.
            return this.connection.getInputStream();
        }
        return this.inputStream;
    }

    public String getMethod() {
        return this.method;
    }

    public RequestParams getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        return this.requestURL == null ? this.uri : this.requestURL.toString();
    }

    public long getContentLength() {
        long len = 0;
        if (this.connection != null) {
            len = this.connection.getContentLength();
            // A missing header gives -1 and an empty body gives 0; both fall back to available().
            // That counts only the bytes readable without blocking, so it can be below the real
            // length. If the stream lookup throws, the header value (for example -1) is returned.
            if (len < 1) {
                try {
                    InputStream inStream = getInputStream();
                    if (inStream != null) {
                        len = inStream.available();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                InputStream inStream = getInputStream();
                if (inStream != null) {
                    len = inStream.available();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return len;
    }

    /**
     * 获取响应码，这里有可能抛出UnknownHost异常
     *
     * @return 响应码.
     * @throws Exception 异常.
     */
    public int getResponseCode() throws Exception {
        if (this.connection != null) {
            // May connect here and can throw, for example on an unknown host.
            return this.connection.getResponseCode();
        }
        InputStream stream = getInputStream();
        if (stream != null) {
            stream.close();
            // Without a connection, a readable stream counts as 200 and no stream counts as 404.
            return HttpURLConnection.HTTP_OK;
        }
        return HttpURLConnection.HTTP_NOT_FOUND;
    }

    public Map<String, List<String>> getHeaderMap() {
        if (this.connection != null) {
            return this.connection.getHeaderFields();
        }
        return null;
    }

    public void initConnection(HttpURLConnection conn, RequestParams params) {
        if (params != null) {
            HashMap<String, String> headers = params.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // setRequestProperty replaces earlier values for the same key, so each header
                    // name ends up with one value.
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
    }

    /**
     * 设置HTTPS默认的SSL套接字工厂，使用系统默认的证书校验
     */
    public static void trustAllHttpsURLConnection() {
        // Built once and cached. If creation fails, the field stays null and the next call tries
        // again.
        if (sslSocketFactory == null) {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null arguments select the default key managers, default trust managers and
                // default random source.
                sc.init(null, null, null);
                sslSocketFactory = sc.getSocketFactory();
            } catch (Throwable e) {
            }
        }
        if (sslSocketFactory != null) {
            // Sets the process-wide default for HttpsURLConnection instances created afterwards,
            // not only for this class's connections.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        }
    }

}
