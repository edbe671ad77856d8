package com.autonavi.core.network.inter.response;

/**
 * Why a request failed. errorCode: 1 other, 2 no cached data for a cache-only request, 3 bad
 * request, 10 the callback threw, 11 read timeout, 12 connect timeout, 13 I/O error, 14 bad URL,
 * 400-599 the HTTP status.
 */
public class ResponseException extends Exception {
    public int errorCode;
    public Exception exception;
    public boolean isCallbackError;

    public ResponseException(String message) {
        super(message);
    }
}
