/*
 * Blocking send that returns the raw answer, plus cancel for a request in flight.
 */
package com.autonavi.core.network.inter.dependence;

import com.autonavi.core.network.inter.request.BaseRequest;

/** The blocking transport under NetworkClient. */
public interface INetwork {
    INetResponse send(BaseRequest request) throws Exception;

    void cancel(BaseRequest request);
}
