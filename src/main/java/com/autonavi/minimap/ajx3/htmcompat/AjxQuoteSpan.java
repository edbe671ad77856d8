package com.autonavi.minimap.ajx3.htmcompat;

import android.text.style.QuoteSpan;

/** &lt;blockquote&gt;. */
public class AjxQuoteSpan extends QuoteSpan {
}
