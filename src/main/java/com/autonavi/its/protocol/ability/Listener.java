package com.autonavi.its.protocol.ability;

/**
 * Marker type of the listeners a ListenerAbility notifies.
 */
public interface Listener {
}
