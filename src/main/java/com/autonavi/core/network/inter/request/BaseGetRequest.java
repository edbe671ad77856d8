/*
 * A GET request: it keeps BaseRequest's default method code 0.
 */
package com.autonavi.core.network.inter.request;

public class BaseGetRequest extends BaseRequest {
}
