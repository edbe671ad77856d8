package com.autonavi.core.network.impl.adapt;

import com.autonavi.minimap.ajx.AjxNetworkImpl;

/**
 * INetwork over the Requester/SyncHttpHandler engine. AjxNetworkImpl already is that adapter, so
 * this is the same class under the name the core callers use.
 */
public class AmapNetworkImpl extends AjxNetworkImpl {
}
