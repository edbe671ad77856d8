// Stand-in for the map SDK's Poi (the real map SDK can't be had here): the type of a map POI tap.
// The stand-in map shows no POIs, so it never makes one.
package com.amap.api.maps.model;

public class Poi {
}
