package com.autonavi.core.network.inter.statistics;

/** A request implementing this hears its statistics when NetworkClient is done with it. */
public interface IRequestStatusWatcher {
    void onRequestComplete(RequestStatistics statistics);
}
