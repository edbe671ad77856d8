package com.autonavi.realtimebus.util;

/**
 * A public class with no fields, methods or constructors of its own.
 */
public class DialogHelper {

}
