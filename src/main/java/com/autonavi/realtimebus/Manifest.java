/*
 * Holds the custom permission name for receiving push messages as a string constant.
 */
package com.autonavi.realtimebus;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.autonavi.realtimebus.permission.MIPUSH_RECEIVE";
    }
}
