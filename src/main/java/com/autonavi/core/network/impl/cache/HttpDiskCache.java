/*
 * Stores 2xx text responses in a DiskLruCache (one value per entry, 10 MB cap) and rebuilds them
 * as typed responses marked as cached. save writes status, header pairs and the UTF-8 body in one
 * binary layout, and get reads that layout back in the same order. Both key entries by an MD5 hex
 * of the cache key.
 */
package com.autonavi.core.network.impl.cache;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.core.network.impl.adapt.AmapResponseImpl;
import com.autonavi.core.network.impl.http.response.ResponseStream;
import com.autonavi.core.network.impl.util.IOUtils;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.util.Util;
import com.autonavi.core.util.SdCardUtil;
import com.autonavi.core.util.ThreadPool;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP responses on disk under {@code <external storage>/autonavi/httpcache/http}: status,
 * headers (ETag and Last-Modified among them, for revalidation) and the body text, one entry per
 * cache key. The cache opens on the given pool; until it is open every read is a miss.
 */
public class HttpDiskCache extends AbsHttpDiskCache {
    private static final String HTTP_CACHE = "httpcache";
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    /**
     * Set once by the opener, which may run on a pool thread. It stays null until then, or for
     * good if opening fails, and each method copies it to a local first.
     */
    private volatile DiskLruCache mDiskCache;

    public HttpDiskCache(Context context, ThreadPool threadPool) {
        final File dir = new File(SdCardUtil.getExternalStroragePath(context), "autonavi/" + HTTP_CACHE + "/http");
        Runnable open = new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the cache stays null, so every get misses and every save does
                    // nothing.
                    mDiskCache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Without a pool the open runs here, so the cache is ready when the constructor returns.
        if (threadPool != null) {
            threadPool.execute(open, 0, "cache init");
        } else {
            open.run();
        }
    }

    @Override
    public <T extends BaseResponse> T get(String key, Class<T> responseClass) throws IOException {
        DiskLruCache cache = mDiskCache;
        if (cache == null || TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = cache.get(hash(key));
        if (snapshot == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(snapshot.getInputStream(0));
            // Layout: int status, int pair count, a UTF name and a UTF value per pair, int body
            // length, then the body bytes.
            int statusCode = in.readInt();
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            for (int i = in.readInt(); i > 0; i--) {
                String name = in.readUTF();
                // Repeated names gather their values into one list, undoing the flattening done in
                // save.
                if (!headers.containsKey(name)) {
                    headers.put(name, new ArrayList<String>());
                }
                headers.get(name).add(in.readUTF());
            }
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            ResponseStream stream = new ResponseStream(new ByteArrayInputStream(body));
            stream.setResponseCode(statusCode);
            stream.setHeaders(headers);
            // A cached answer belongs to no request, so the request is null; reflection or parse
            // failures are rethrown below as IOException.
            T response = Util.wrapResponse(null, responseClass, new AmapResponseImpl(stream));
            response.setFromCache(true);
            return response;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            snapshot.close();
        }
    }

    @Override
    public void save(String key, BaseResponse response) {
        DiskLruCache cache = mDiskCache;
        // E.g. a 304, a 404 or a response whose body string is null is not stored.
        if (cache == null || TextUtils.isEmpty(key) || response == null || response.getResponseBodyString() == null
                || response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
            return;
        }
        DiskLruCache.Editor editor = null;
        DataOutputStream out = null;
        try {
            editor = cache.edit(hash(key));
            if (editor == null) {
                return; // another thread is writing this entry
            }
            out = new DataOutputStream(editor.newOutputStream(0));
            out.writeInt(response.getStatusCode());
            // Flattened first so the pair count can be written before the pairs; entries with a
            // null name or a null value list are dropped.
            List<String[]> headers = new ArrayList<String[]>();
            if (response.getHeaders() != null) {
                for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        for (String value : header.getValue()) {
                            headers.add(new String[]{header.getKey(), value});
                        }
                    }
                }
            }
            out.writeInt(headers.size());
            for (String[] header : headers) {
                out.writeUTF(header[0]);
                out.writeUTF(header[1]);
            }
            byte[] body = response.getResponseBodyString().getBytes("UTF-8");
            out.writeInt(body.length);
            out.write(body);
            out.close();
            editor.commit();
        } catch (IOException e) {
            // Aborting releases the entry, so a later edit of the same key is not refused.
            IOUtils.closeQuietly(out);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static String hash(String key) {
        try {
            // E.g. every key becomes 32 lowercase hex digits; %032x keeps the leading zeros that
            // BigInteger drops.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the non-negative decimal hashCode is used instead,
            // so different keys may collide.
            return String.valueOf(key.hashCode() & 0x7fffffff);
        }
    }
}
