package com.autonavi.minimap.ajx3.htmcompat;

import android.text.SpannableStringBuilder;

/** The text HtmlParser builds. */
public class AjxSpannableStringBuilder extends SpannableStringBuilder {
}
