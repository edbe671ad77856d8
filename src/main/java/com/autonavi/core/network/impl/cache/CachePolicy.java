package com.autonavi.core.network.impl.cache;

/**
 * How NetworkClient uses the disk cache: 1 cache only, 2 network only, 3 cache then network
 * (two deliveries), 4 cache, or the network on a miss. An empty key turns cache reads off.
 */
public class CachePolicy {
    public int cachePolicy = 2;
    public String mCacheKey;
}
