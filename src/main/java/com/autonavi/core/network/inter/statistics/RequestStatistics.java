package com.autonavi.core.network.inter.statistics;

/** Times in ms since the epoch; result is one of the HTTP constants. */
public class RequestStatistics {
    public long start;
    public long requestStartTime;
    public long receiveStartTime;
    public long requestEndTime;
    public long recDataSize;
    public int result;
    public int statusCode;
}
