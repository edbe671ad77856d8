/*
 * Lazily creates one process-wide wrapper around a NetworkClient built on AjxNetworkImpl, with a
 * five-thread pool and a cache. init must run before the first getInstance, because the
 * constructor hands the static context to the cache. Creation uses double-checked locking on a
 * volatile field, so only one instance is built. The send methods delegate straight to the client:
 * one blocks and returns a typed response, and the three callback variants behave the same.
 */
package com.autonavi.minimap.ajx;

import android.content.Context;

import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;

import java.io.IOException;

public class AjxNetworkClient {
    private static Context context;
    private static volatile AjxNetworkClient mIns = null;
    private NetworkClient mClient = new NetworkClient(new AjxNetworkImpl());

    private AjxNetworkClient() {
        this.mClient.initThreadPool(5);
        this.mClient.initCache(context);
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static AjxNetworkClient getInstance() {
        if (mIns == null) {
            synchronized (AjxNetworkClient.class) {
                if (mIns == null) {
                    mIns = new AjxNetworkClient();
                }
            }
        }
        return mIns;
    }

    /**
     * Blocking call that returns the response parsed as clazz and throws IOException on failure.
     */
    public <T extends BaseResponse> T send(BaseRequest request, Class<T> clazz) throws IOException {
        return this.mClient.send(request, clazz);
    }

    public <T extends BaseResponse> void send(BaseRequest request, ResponseCallback<T> cb) {
        this.mClient.send(request, cb);
    }

    public <T extends BaseResponse> void sendAjxMock(BaseRequest request, ResponseCallback<T> cb) {
        this.mClient.send(request, cb);
    }

    public <T extends BaseResponse> void sendTemp(BaseRequest request, ResponseCallback<T> cb) {
        this.mClient.send(request, cb);
    }

    public void cancel(BaseRequest request) {
        this.mClient.cancel(request);
    }
}
