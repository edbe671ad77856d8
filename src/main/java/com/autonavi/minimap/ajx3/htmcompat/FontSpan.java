package com.autonavi.minimap.ajx3.htmcompat;

import java.util.HashMap;

/** &lt;font&gt; with its color, face and size attributes. */
public class FontSpan {
    public final HashMap<String, String> mAttributeMap;

    public FontSpan(HashMap<String, String> attributeMap) {
        mAttributeMap = attributeMap;
    }
}
