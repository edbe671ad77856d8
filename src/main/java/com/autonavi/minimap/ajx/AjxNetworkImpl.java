/*
 * Adapts INetwork onto a synchronous HTTP stack. send turns a BaseRequest into RequestParams
 * through getParamMap and runs the request on the calling thread through SyncHttpHandler. It then
 * wraps the status, headers and body stream into an AmapResponseImpl. Along the way it fills the
 * request's requestStatistics with timestamps, content length, status code and a success or
 * failure flag.
 */
package com.autonavi.minimap.ajx;

import com.autonavi.core.network.impl.adapt.AmapResponseImpl;
import com.autonavi.core.network.impl.http.HTTP;
import com.autonavi.core.network.impl.http.SyncHttpHandler;
import com.autonavi.core.network.impl.http.param.RequestParams;
import com.autonavi.core.network.impl.http.requester.Requester;
import com.autonavi.core.network.impl.http.response.ResponseStream;
import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.dependence.INetwork;
import com.autonavi.core.network.inter.request.BaseMultipartRequest;
import com.autonavi.core.network.inter.request.BasePostRequest;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AjxNetworkImpl implements INetwork {
    @Override
    public void cancel(BaseRequest request) {

    }

    /**
     * Blocks the calling thread for the whole exchange, so call it only from a thread that is
     * allowed to block.
     */
    @Override
    public INetResponse send(BaseRequest baseRequest) throws Exception {
        RequestParams params = getParamMap(baseRequest);    //请求参数

        String method = Util.getHttpMethod(baseRequest.getMethod());
        // 同步HTTP请求，不用处理线程切换。
        SyncHttpHandler handler = new SyncHttpHandler(baseRequest.getUrl(), method, params);
        // The start time is taken after the parameters are built, so the measured interval covers
        // only sending the request.
        baseRequest.requestStatistics.requestStartTime = System.currentTimeMillis();
        Requester requester = handler.sendRequester();
        // 将请求结果封装为Response
        ResponseStream responseStream = new ResponseStream();

        responseStream.setRequester(requester);
        responseStream.setResponseCode(requester.getResponseCode());
        responseStream.setHeaders(requester.getHeaderMap());
        // receiveStartTime marks the point where the response headers are in and reading the body
        // begins.
        baseRequest.requestStatistics.receiveStartTime = System.currentTimeMillis();
        InputStream inputStream = handler.getData();
        // recDataSize comes from the declared content length, not from a count of bytes actually
        // read.
        baseRequest.requestStatistics.recDataSize = requester.getContentLength();
        // When there is no body stream, the response still carries its status code and headers.
        if (inputStream != null) {
            responseStream.setBaseStream(inputStream);
        }
        // Any 2xx or 3xx code counts as success: 200 and 304 give SUCCESS, while 404 and 500 give
        // FAIL.
        if (requester.getResponseCode() >= 200 && requester.getResponseCode() < 400) {
            baseRequest.requestStatistics.result = HTTP.SUCCESS;
        } else {
            baseRequest.requestStatistics.result = HTTP.FAIL;
        }
        baseRequest.requestStatistics.statusCode = requester.getResponseCode();
        return new AmapResponseImpl(responseStream);
    }

    /**
     * Only method value 1, which the inline note marks as POST, attaches a body or file parts.
     * Every method gets its headers, retry count and timeout copied.
     */
    private static final RequestParams getParamMap(BaseRequest request) throws UnsupportedEncodingException {
        RequestParams params = new RequestParams();
        if (request.getMethod() == 1) {// POST请求
            if(request instanceof BasePostRequest){
                BasePostRequest postRequest=(BasePostRequest)request;
                if (postRequest.getBody() != null) {
                    ByteArrayInputStream is = new ByteArrayInputStream(postRequest.getBody());
                    // The body bytes are passed as a stream with a null content type.
                    params.setInputStream(is, (String) null);
                }
            }else if(request instanceof  BaseMultipartRequest){
                BaseMultipartRequest multipartRequest=(BaseMultipartRequest)request;
                params.setFileParams(multipartRequest.getFileParams());
            }
        }
        params.setHeaders(request.getHeaders());

        // The proxy is set only when the request has one.
        if (request.getProxy() != null) {
            params.setProxy(request.getProxy());
        }

        // 请求重连次数
        params.setMaxRetryCount(request.getRetryTimes());
        // 设置网络超时时间
        params.setConnectTimeout(request.getTimeout());
        return params;
    }
}
