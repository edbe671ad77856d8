/*
 * Sends a request's decorated URL through the shared Volley queue as a string request and feeds
 * the result back into the same request object. Volley calls parseNetworkResponse on its worker
 * thread before onResponse is delivered. Decoding, storing and business parsing of the body
 * therefore all finish first. onResponse then only picks doReqSuccess or doReqFail from the
 * request's business success flag. Transport errors go to netError, and a tagged request cancels
 * earlier ones that share its tag.
 */
package com.autonavi.its.protocol.ability.net;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyStringRequest implements INetAbility {
    @Override
    public void doRequest(final String type, final BaseRequest request, String reqTag) {
        // The comparison is case-sensitive, so "post" or null gives GET.
        int method = TextUtils.equals("POST", type) ? Request.Method.POST : Request.Method.GET;
        StringRequest objectRequest = new StringRequest(method, request.getDecoratedUrl(),
                new Response.Listener<String>() {
                    public void onEventMainThread(BaseRequest baseRequest) {
                        if (baseRequest == request){
                            if (request.isBusinessSuccess()) {
                                request.doReqSuccess();
                            } else {
                                request.doReqFail(null);
                            }
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (request.isBusinessSuccess()) {
                            request.doReqSuccess();
                        } else {
                            request.doReqFail(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request.netError(error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return request.getHeader();
            }

            @Override
            protected Map<String, String> getParams() {
                return request.getParams();
            }


            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The charset comes from the Content-Type header, with Volley's default when
                    // none is given. An unsupported charset is retried as UTF-8, and if that also
                    // fails the body becomes an empty string.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    try {
                        parsed = new String(response.data, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        parsed = "";
                    }

                }
                // Storing and parsing happen here, on the worker thread, so by the time onResponse
                // runs, dealBusinessData has already seen this body.
                request.setResponseContent(parsed);
                request.dealBusinessData(parsed);
                // The cache headers of the response decide how Volley caches this entry.
                return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };
        // With a non-empty tag, earlier requests carrying the same tag are cancelled before this
        // one is queued.
        if (!TextUtils.isEmpty(reqTag)) {
            objectRequest.setTag(reqTag);
            RequestManager.getRequestQueue().cancelAll(reqTag);
        }
        RequestManager.getRequestQueue().add(objectRequest);
    }


}
