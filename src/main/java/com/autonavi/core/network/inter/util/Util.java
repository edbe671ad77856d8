/*
 * Static helpers for requests: checking the URL before sending, building a typed response from a
 * network answer, and mapping method codes to HTTP verbs.
 */
package com.autonavi.core.network.inter.util;

import android.text.TextUtils;

import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class Util {

    /** Rejects a request whose URL is empty or not an http(s) URL. */
    public static void checkRequest(BaseRequest request) throws Exception {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new MalformedURLException("empty url");
        }
        // new URL already throws for text it cannot parse; a parsed URL with another scheme, such
        // as ftp, is rejected next.
        String protocol = new URL(url).getProtocol();
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            throw new MalformedURLException("not an http url: " + url);
        }
    }

    /** Creates the response type and fills it from the network answer. */
    public static <T extends BaseResponse> T wrapResponse(BaseRequest request, Class<T> responseClass,
            INetResponse netResponse) throws Exception {
        // Needs a public no-argument constructor; newInstance failures propagate, and
        // HttpDiskCache.get turns them into IOException.
        T response = responseClass.newInstance();
        response.parse(netResponse);
        response.setRequest(request);
        return response;
    }

    public static String getHttpMethod(int method) {
        switch (method) {
            case 1:
                return "POST";
            case 4:
                return "HEAD";
            // Any other code, including 0, means GET.
            default:
                return "GET";
        }
    }
}
