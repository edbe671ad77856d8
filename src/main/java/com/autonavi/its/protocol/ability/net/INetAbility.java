package com.autonavi.its.protocol.ability.net;

import com.autonavi.its.protocol.BaseRequest;

/**
 * The transport that sends a request ("GET" or "POST") and reports back through the request.
 */
public interface INetAbility {
	void doRequest(String method, BaseRequest request, String tag);
}
