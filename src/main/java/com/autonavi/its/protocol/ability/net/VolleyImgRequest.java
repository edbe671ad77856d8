/*
 * Sends a request's decorated URL through the shared Volley queue as an image request and hands
 * the decoded bitmap back to the same request object. On success the bitmap is stored, business
 * processing runs with a null body, and then the success callback fires. Network errors go to
 * netError. Headers, HTTP method and form parameters are read from the request when Volley asks
 * for them.
 */
package com.autonavi.its.protocol.ability.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.RequestManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.Map;

public class VolleyImgRequest implements INetAbility {

    @Override
    public void doRequest(final String type, final BaseRequest request, String reqTag) {
        // A maximum width and height of 0 decode the bitmap at full size; RGB_565 stores two bytes
        // per pixel and has no alpha channel.
        ImageRequest objectRequest = new ImageRequest(request.getDecoratedUrl(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        request.setBitmap(response);
                        request.dealBusinessData(null);
                        request.doReqSuccess();
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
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
            public int getMethod() {
                // TextUtils.equals is case-sensitive, so only the exact string "POST" selects POST
                // and anything else, including null, gives GET.
                return TextUtils.equals("POST", type) ? Request.Method.POST : Request.Method.GET;
            }

            @Override
            protected Map<String, String> getParams() {
                return request.getParams();
            }
        };

        // A non-empty tag first cancels any queued or in-flight request with the same tag, so only
        // the newest request for that tag delivers a result.
        if (!TextUtils.isEmpty(reqTag)) {
            objectRequest.setTag(reqTag);
            RequestManager.getRequestQueue().cancelAll(reqTag);
        }
        RequestManager.getRequestQueue().add(objectRequest);
    }
}
