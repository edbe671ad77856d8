// Stand-in for the JavaScript page engine: a UI event as JS sees it.
package com.autonavi.minimap.ajx3.dom;

public class JsDomEvent {
}
