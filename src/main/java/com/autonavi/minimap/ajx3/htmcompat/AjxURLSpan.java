package com.autonavi.minimap.ajx3.htmcompat;

import android.text.style.URLSpan;

/** The link of an &lt;a&gt; tag. */
public class AjxURLSpan extends URLSpan {
    public AjxURLSpan(String url) {
        super(url);
    }
}
