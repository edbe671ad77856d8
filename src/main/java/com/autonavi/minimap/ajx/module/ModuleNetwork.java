package com.autonavi.minimap.ajx.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.autonavi.core.network.inter.request.BaseGetRequest;
import com.autonavi.core.network.inter.request.BaseHeadRequest;
import com.autonavi.core.network.inter.request.BasePostRequest;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.minimap.ajx.AjxNetworkClient;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Exposed to JS as "network": request sends an HTTP request through AjxNetworkClient and calls JS
 * back on the main thread with (status, body text). A 304 answers (304, ""), an HTTP error
 * (status, ""), and a request that got no answer (0, "").
 */
@AjxModule("network")
public class ModuleNetwork extends AbstractModule {
    /** The client holds callbacks weakly, so the module keeps each one until it has answered. */
    private final Set<Answer> mPending = Collections.synchronizedSet(new HashSet<Answer>());

    public ModuleNetwork(IAjxContext context) {
        super(context);
    }

    /**
     * @param method  "GET", "POST" or "HEAD"; anything else is sent as GET
     * @param headers a JSON object of header names and values, or empty
     * @param body    the POST body, sent as UTF-8
     */
    @AjxMethod("request")
    public void request(String url, String method, String headers, String body, JsFunctionCallback callback) {
        BaseRequest request;
        if ("POST".equalsIgnoreCase(method)) {
            BasePostRequest post = new BasePostRequest();
            if (body != null) {
                post.setBody(body.getBytes(Charset.forName("UTF-8")));
            }
            request = post;
        } else if ("HEAD".equalsIgnoreCase(method)) {
            request = new BaseHeadRequest();
        } else {
            request = new BaseGetRequest();
        }
        request.setUrl(url);
        if (!TextUtils.isEmpty(headers)) {
            for (Map.Entry<String, Object> header : JSON.parseObject(headers).entrySet()) {
                request.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        Answer answer = new Answer(callback);
        mPending.add(answer);
        AjxNetworkClient.getInstance().send(request, answer);
    }

    private class Answer implements ResponseCallbackOnUi<BaseResponse> {
        private final JsFunctionCallback mCallback;

        Answer(JsFunctionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            mPending.remove(this);
            String body = response == null ? null : response.getResponseBodyString();
            mCallback.callback(response == null ? 304 : response.getStatusCode(), body == null ? "" : body);
        }

        @Override
        public void onFailure(BaseRequest request, ResponseException exception) {
            mPending.remove(this);
            mCallback.callback(exception.errorCode >= 400 ? exception.errorCode : 0, "");
        }
    }
}
