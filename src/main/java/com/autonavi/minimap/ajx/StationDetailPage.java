package com.autonavi.minimap.ajx;

/**
 * The station details page: the JS page StationDetailPage.page.js on the map. A class of its own
 * so that the stack reuses one instance for every station opened.
 */
public class StationDetailPage extends Ajx3Page {
}
