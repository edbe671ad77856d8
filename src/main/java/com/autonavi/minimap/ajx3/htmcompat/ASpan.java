/*
 * Keeps the very map it is given, so later changes to that map show through.
 */
package com.autonavi.minimap.ajx3.htmcompat;

import java.util.HashMap;

/** &lt;a&gt; with its href attribute. */
public class ASpan {
    public final HashMap<String, String> mAttributeMap;

    public ASpan(HashMap<String, String> attributeMap) {
        mAttributeMap = attributeMap;
    }
}
