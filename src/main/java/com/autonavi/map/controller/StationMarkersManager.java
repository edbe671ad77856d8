/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.autonavi.map.controller;

public class StationMarkersManager {
}
