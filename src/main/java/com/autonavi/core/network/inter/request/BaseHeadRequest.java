package com.autonavi.core.network.inter.request;

/** HEAD: never read from or answered by the disk cache (NetworkClient forces policy 2). */
public class BaseHeadRequest extends BaseRequest {
    @Override
    public int getMethod() {
        return 4;
    }
}
