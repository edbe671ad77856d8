package com.autonavi.minimap.ajx3.htmcompat;

/** A tag that styles nothing. */
public class NothingSpan {
}
