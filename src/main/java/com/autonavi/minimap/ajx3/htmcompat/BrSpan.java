package com.autonavi.minimap.ajx3.htmcompat;

/** &lt;br&gt;: a line break after the text. */
public class BrSpan {
}
