package com.autonavi.core.network.impl.cache;

import com.autonavi.core.network.inter.response.BaseResponse;

import java.io.IOException;

public abstract class AbsHttpDiskCache {
    /** The stored response for the key as the given type, marked as from the cache; null on a miss. */
    public abstract <T extends BaseResponse> T get(String key, Class<T> responseClass) throws IOException;

    /** Stores a response worth replaying; anything else (no key, no text body, not 2xx) is ignored. */
    public abstract void save(String key, BaseResponse response);
}
