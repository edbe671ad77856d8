package com.autonavi.loc;

/**
 * Location states dispatched to {@link Callback}s.
 */
public class Locator {

    public enum Status {
        ON_LOCATION_OK,
        ON_LOCATION_FAIL
    }
}
