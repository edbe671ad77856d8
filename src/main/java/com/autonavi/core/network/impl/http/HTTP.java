/*
 * Result codes for a request's statistics: success, failure, served from cache, cancelled.
 */
package com.autonavi.core.network.impl.http;

/** Outcomes recorded in RequestStatistics.result. */
public class HTTP {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CACHE = 3;
    public static final int CANCEL = 4;
}
