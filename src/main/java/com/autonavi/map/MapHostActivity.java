/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.autonavi.map;

public class MapHostActivity {
}
