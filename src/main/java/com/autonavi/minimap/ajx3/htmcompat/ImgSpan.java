package com.autonavi.minimap.ajx3.htmcompat;

import java.util.HashMap;

/** &lt;img&gt; with its attributes and the getter that supplies its drawable. */
public class ImgSpan {
    public final HashMap<String, String> mAttributeMap;
    public final AjxImageGetter mImageGetter;

    public ImgSpan(HashMap<String, String> attributeMap, AjxImageGetter imageGetter) {
        mAttributeMap = attributeMap;
        mImageGetter = imageGetter;
    }
}
