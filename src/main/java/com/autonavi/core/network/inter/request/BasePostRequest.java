/*
 * A POST request (method code 1) carrying a raw byte body, which stays null until it is set.
 */
package com.autonavi.core.network.inter.request;

public class BasePostRequest extends BaseRequest {
    private byte[] mBody;

    @Override
    public int getMethod() {
        return 1;
    }

    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }
}
