package com.autonavi.minimap.ajx3.htmcompat;

import android.graphics.Color;

/** HTML colour values. */
public class ColorUtils {

    /** "#rgb", "#rrggbb" or a colour name as 0xrrggbb; -1 when the value is none of these. */
    public static int getHtmlColor(String color) {
        String value = color.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value) & 0xffffff;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
