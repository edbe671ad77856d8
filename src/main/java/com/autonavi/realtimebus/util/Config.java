/*
 * Gathers shared map zoom levels and padding constants, mutable static heights that other code
 * fills in, and small helpers: formatting durations and distances for display, converting
 * full-width characters, checking coordinate ranges, reading the app version name, and mapping
 * primitive classes and Number values to wrapper types.
 */
package com.autonavi.realtimebus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Config {

    public static final int ZOOM_CENTER = 16;
    public static final int INVISIBLE_LEVEL = 18;
    public static final int INVISIBLE_LEVEL_BUS = 16;
    public static final int INVISIBLE_MAIN_STATION_LABEL = 16;
    public static final int INVISIBLE_UNMAIN_STATION = 18;
    public static final int BUS_COLOR = 0x547EFF;//color of bus name
    public static final int MapOverlayPadding = 200;
    //动画收缩时，增加在bubble高度上的值，使bubble有抬高的效果
    public static final int SEARCH_MARKER_PADDING_top = 80;
    public static final int SEARCH_MARKER_PADDING_Bottom = 80;
    /**
     * Reuses the top search-marker padding, so it is 80.
     */
    public static final int MARKER_PADDING = SEARCH_MARKER_PADDING_top;

    /**
     * 屏幕中心点偏移量以上的地图高度
     **/
    public static int MapCoveredHeight = 0;
    public static int MapCoveredMovedHeight = 0;
    public static int BubbleCoveredHeight = 0;

    /**
     * Seconds are rounded to whole minutes: 3700 gives 61.67, rounded to 62, printed as 1 hour 2
     * minutes; 1 to 29 seconds round to 0 and return null; zero or negative input returns an empty
     * string.
     */
    public static String getShowTime(int time) {
        StringBuilder sb = new StringBuilder();
        if (time > 0) {
            int min = (int) Math.round(time / 60.0);
            if (min == 0) {
                return null;
            }
            if (min < 60) {
                sb.append(min).append("分钟");
            } else {
                int hour = min / 60;
                int remainMin = min % 60;
                sb.append(hour).append("小时").append(remainMin).append("分钟");
            }
        }
        return sb.toString();
    }

    /**
     * 转半角的函数
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E shift down by 0xFEE0 onto ASCII 33 to 126, so
            // full-width '１' (65297) becomes '1' (49). A null input throws when toCharArray is
            // called.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Resets only MapCoveredHeight and MapCoveredMovedHeight to 0; BubbleCoveredHeight keeps its
     * value.
     */
    public static void destroy() {
        MapCoveredHeight = 0;
        MapCoveredMovedHeight = 0;
    }

    public static double[] convert(ArrayList<Double> list) {
        double[] array = null;
        // Returns null, not an empty array, for a null or empty list; a null element would throw
        // on unboxing.
        if (list != null && list.size() > 0) {
            array = new double[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
        }
        return array;
    }

    /**
     * 检查纬度是否合法
     *
     * @param latitude
     * @return
     */
    public static boolean checkoutLatitudeLegal(double latitude) {
        // NaN fails both comparisons, so it is reported as illegal.
        return latitude >= -90 && latitude <= 90;
    }

    /**
     * 检查经度是否合法
     *
     * @param longitude
     * @return
     */
    public static boolean checkoutLongitudeLegal(double longitude) {
        return longitude >= -180 && longitude <= 180;
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return
     */

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

            // A missing or empty version name, or any exception from the package lookup, yields
            // "".
            if (null == versionName || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 映射长度描述
     * 1000米以下，按整数米显示；1000米以上，取小数点后1位，若为0取整型，否则保留小数点后1位。
     *
     * @param lengthMeters 长度信息，单位米。
     * @return
     */
    public static String getLengDesc(int lengthMeters) {
        String result;
        Resources resources = MainApp.getApplication().getResources();
        if (lengthMeters >= 1000) {
            // Rounds to one decimal place of kilometres: 1234 m gives 12.34, rounded to 12, so
            // 1.2; 1950 m gives 19.5, rounded to 20, so 2.0.
            float km = (float) Math.round((float) lengthMeters / 1000.0f * 10.0f) / 10.0f;
            // A zero tenths digit prints as an integer, so 2000 m shows as "2" plus the km string.
            if (((km * 10.0f) % 10.0f) == 0.0f) {
                result = (int) km + resources.getString(R.string.world_km);
            } else {
                try {
                    BigDecimal b = new BigDecimal(km);
                    // new BigDecimal(km) holds the float's exact binary value (1.2f is
                    // 1.2000000476...); rounding to two places and converting back gives the plain
                    // 1.2 for printing.
                    km = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = km + resources.getString(R.string.world_km);
            }
        } else {
            // Anything below 1000, including negative values, prints as whole metres.
            result = String.valueOf(lengthMeters) + resources.getString(R.string.world_meter);
        }

        return result;
    }

    /**
     * Maps each of the eight primitive classes to its wrapper; void.class, wrapper classes and all
     * other classes come back unchanged.
     */
    public static final Class<? extends Object> toWrapper(Class<? extends Object> c) {
        if (c.isPrimitive()) {
            if (byte.class == c) {
                return Byte.class;
            } else if (short.class == c) {
                return Short.class;
            } else if (int.class == c) {
                return Integer.class;
            } else if (long.class == c) {
                return Long.class;
            } else if (float.class == c) {
                return Float.class;
            } else if (double.class == c) {
                return Double.class;
            } else if (char.class == c) {
                return Character.class;
            } else if (boolean.class == c) {
                return Boolean.class;
            }
        }
        return c;
    }

    /**
     * Wrapper targets convert directly. A primitive target such as int.class is mapped by
     * toWrapper to Integer.class and handled by one recursive call; any other target returns null.
     * A null value throws for every target that matches.
     */
    public static Number toValue(Number value, Class<? extends Object> target) {
        if (target == Long.class) {
            return value.longValue();
        } else if (target == Integer.class) {
            return value.intValue();
        } else if (target == Short.class) {
            return value.shortValue();
        } else if (target == Byte.class) {
            return value.byteValue();
        } else if (target == Double.class) {
            return value.doubleValue();
        } else if (target == Float.class) {
            return value.floatValue();
        }
        final Class<?> c = toWrapper(target);
        if (c != target) {
            return toValue(value, c);
        }
        return null;
    }
}
