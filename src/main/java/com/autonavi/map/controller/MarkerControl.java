/*
 * Builds and caches the bitmaps used for map markers, hands them out as AMap BitmapDescriptors,
 * and moves the camera around collected points. Fixed icons are keyed by integer constants and
 * kept in bitmapCaches. Text labels for stations and buses are rendered from inflated layouts
 * through convertViewToBitmap and kept in tempBitmapCaches, keyed by their text. Every cache read
 * and write goes through getBitmapCaches and setBitmapCaches, so a recycled bitmap is rebuilt on
 * the next request and null is never stored. destroy and clearTempBitmap recycle and empty the
 * caches, and getBubbleView inflates the commuting info window and records its height in Config.
 */
package com.autonavi.map.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.autonavi.map.Entry.mapmoudle.CommutingBubbleInfo;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.realtimebus.MainApp;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.TempControl;
import com.autonavi.realtimebus.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerControl {


    /**
     * Evaluates to 0xFF000000: alpha byte 0xFF with zero red, green and blue, which is opaque
     * black in Android's ARGB layout.
     */
    public static final int COLOR_DEFAULT = 0xFF << 24 | 0x00 << 16 | 0x00 << 8 | 0x00;

    /**
     * These are the keys accepted by getCommonMarker and getCommonBitmapDescriptor, and each is
     * also the bitmapCaches key in decimal string form, e.g. MARKER_BUS is cached under "2003".
     * MARKER_BUBBLE is handled only by getCommonBitmapDescriptor.
     */
    public static final int DEFAULT_MARKER = 2000;
    public static final int MARKER_BUS_GETON = 2001;
    public static final int MARKER_BUS_GETOFF = 2002;
    public static final int MARKER_BUS = 2003;
    public static final int MARKER_COMMPANY = 2004;
    public static final int MARKER_END = 2005;
    public static final int MARKER_HOME = 2006;
    public static final int MARKER_SUBWAY = 2007;
    public static final int MARKER_TRANSFER = 2008;
    public static final int MARKER_STATION = 2009;
    public static final int MARKER_STATION_FCOUS = 2010;
    public static final int MARKER_GPSTRACKER = 2011;
    public static final int MARKER_NOMALSTATION = 2012;
    public static final int MARKER_START = 2013;
    public static final int MARKER_STATION_NEAREST_LABEL = 2014;
    public static final int MARKER_CHECKSTATION_NEAREST_LABEL = 2015;
    public static final int MARKER_BUBBLE = 2016;


    private static HashMap<String, Bitmap> bitmapCaches = new HashMap<>();//资源marker的cache
    private static HashMap<String, Bitmap> tempBitmapCaches = new HashMap<>();//临时marker的cache
    /**
     * Nothing in this class adds to this map; destroy recycles and clears it.
     */
    private static HashMap<String, Bitmap> focusBitmapCaches = new HashMap<>();

    private static HashMap<String, Marker> markerCaches = new HashMap<>();
    private static boolean isMarkerShowLabel = true;
    /**
     * Points gathered by setRectLanLng for reSetScale to frame. They accumulate, duplicates
     * included, until removeAllRectLanLng clears them.
     */
    private static List<LatLng> rectLatLngList = new ArrayList<>();
    /**
     * Holds the coverHeight of the latest fixed reSetScale call, and stays -1 until such a call.
     */
    private static int lastcoverHeight = -1;

    public static void drawColdStartStation(boolean focus, boolean isEmpty) {
    }

    /**
     * Recycles every bitmap in bitmapCaches and focusBitmapCaches that is not yet recycled, then
     * clears both, each under its own map lock. Already recycled bitmaps are skipped, so recycle
     * is not called twice. tempBitmapCaches is left to clearTempBitmap.
     */
    public static void destroy() {
        synchronized (bitmapCaches) {
            for (Map.Entry<String, Bitmap> entry : bitmapCaches.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCaches.clear();
        }


        synchronized (focusBitmapCaches) {
            for (Map.Entry<String, Bitmap> entry : focusBitmapCaches.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            focusBitmapCaches.clear();
        }
    }

    /**
     * Releases all rendered label bitmaps, so later label requests find the cache empty and render
     * their labels again.
     */
    public static void clearTempBitmap() {
        synchronized (tempBitmapCaches) {
            for (Map.Entry<String, Bitmap> entry : tempBitmapCaches.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            tempBitmapCaches.clear();
        }

    }

    /**
     * Returns the icon for a marker key, loading it from resources on a cache miss. A resource
     * drawable yields the BitmapDrawable's own bitmap. The two nearest-label keys instead render a
     * layout and cache it right away. A key with no case, including MARKER_BUBBLE, leaves drawable
     * null, so null is returned; because setBitmapCaches ignores null, nothing is cached and the
     * next call tries again.
     */
    public static Bitmap getCommonMarker(int key) {
        Bitmap commonMarker = getBitmapCaches(bitmapCaches, String.valueOf(key));
        if (commonMarker != null)
            return commonMarker;
        else {
            Context context = MainApp.getApplication();
            Drawable drawable = null;
            switch (key) {
                case DEFAULT_MARKER:
                    drawable = context.getResources().getDrawable(R.mipmap.pointicon);
                    break;
                case MARKER_BUS_GETON:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_start);
                    break;
                case MARKER_BUS_GETOFF:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_end);
                    break;
                case MARKER_BUS:
                    drawable = context.getResources().getDrawable(R.mipmap.bus);
                    break;
                case MARKER_COMMPANY:
                    drawable = context.getResources().getDrawable(R.mipmap.company);
                    break;
                case MARKER_END:
                    drawable = context.getResources().getDrawable(R.mipmap.end);
                    break;
                case MARKER_HOME:
                    drawable = context.getResources().getDrawable(R.mipmap.home);
                    break;
                case MARKER_SUBWAY:
                    drawable = context.getResources().getDrawable(R.mipmap.subway);
                    break;
                case MARKER_TRANSFER:
                    drawable = context.getResources().getDrawable(R.mipmap.transfer);
                    break;
                case MARKER_STATION:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_station);
                    break;
                case MARKER_STATION_FCOUS:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_station_f);
                    break;
                case MARKER_GPSTRACKER:
                    drawable = context.getResources().getDrawable(R.drawable.world_navi_map_gps_locked);
                    break;
                case MARKER_NOMALSTATION:
                    drawable = context.getResources().getDrawable(R.mipmap.station);
                    break;
                case MARKER_START:
                    drawable = context.getResources().getDrawable(R.mipmap.start);
                    break;
                case MARKER_STATION_NEAREST_LABEL:
                    // Layout labels have no drawable, so they are rendered, cached and returned
                    // here instead of reaching the BitmapDrawable step below.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View labelView = inflater.inflate(R.layout.station_nearest_label, null);
                    Bitmap bitmap = convertViewToBitmap(labelView);
                    setBitmapCaches(bitmapCaches, String.valueOf(key), bitmap);
                    return bitmap;

                case MARKER_CHECKSTATION_NEAREST_LABEL:
                    inflater = LayoutInflater.from(context);
                    labelView = inflater.inflate(R.layout.checkedstation_nearest_label, null);
                    bitmap = convertViewToBitmap(labelView);
                    setBitmapCaches(bitmapCaches, String.valueOf(key), bitmap);

                    return bitmap;
            }
            Bitmap saveBitmap = null;
            // A drawable that is not a BitmapDrawable gives no bitmap, so the result is null.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                saveBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            setBitmapCaches(bitmapCaches, String.valueOf(key), saveBitmap);
            return saveBitmap;
        }
    }

    /**
     * Renders a detached view at its natural size. Measuring with UNSPECIFIED on both axes lets
     * the content choose its width and height, and layout must run before buildDrawingCache or the
     * cache would have zero size. The bitmap returned is the view's drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Does the same lookup as getCommonMarker but wraps the result in a BitmapDescriptor, and it
     * also maps MARKER_BUBBLE to the transparent_1px drawable. Both methods share bitmapCaches, so
     * an icon loaded by either one is reused by the other.
     */
    public static BitmapDescriptor getCommonBitmapDescriptor(int key) {
        Bitmap commonMarker = getBitmapCaches(bitmapCaches, String.valueOf(key));
        if (commonMarker != null)
            return BitmapDescriptorFactory.fromBitmap(commonMarker);
        else {
            Context context = MainApp.getApplication();
            Drawable drawable = null;
            switch (key) {
                case DEFAULT_MARKER:
                    drawable = context.getResources().getDrawable(R.mipmap.pointicon);
                    break;
                case MARKER_BUS_GETON:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_start);
                    break;
                case MARKER_BUS_GETOFF:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_end);
                    break;
                case MARKER_BUS:
                    drawable = context.getResources().getDrawable(R.mipmap.bus);
                    break;
                case MARKER_COMMPANY:
                    drawable = context.getResources().getDrawable(R.mipmap.company);
                    break;
                case MARKER_END:
                    drawable = context.getResources().getDrawable(R.mipmap.end);
                    break;
                case MARKER_HOME:
                    drawable = context.getResources().getDrawable(R.mipmap.home);
                    break;
                case MARKER_SUBWAY:
                    drawable = context.getResources().getDrawable(R.mipmap.subway);
                    break;
                case MARKER_TRANSFER:
                    drawable = context.getResources().getDrawable(R.mipmap.transfer);
                    break;
                case MARKER_STATION:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_station);
                    break;
                case MARKER_STATION_FCOUS:
                    drawable = context.getResources().getDrawable(R.mipmap.bus_station_f);
                    break;
                case MARKER_GPSTRACKER:
                    drawable = context.getResources().getDrawable(R.drawable.world_navi_map_gps_locked);
                    break;
                case MARKER_NOMALSTATION:
                    drawable = context.getResources().getDrawable(R.mipmap.station);
                    break;
                case MARKER_START:
                    drawable = context.getResources().getDrawable(R.mipmap.start);
                    break;
                case MARKER_STATION_NEAREST_LABEL:
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View labelView = inflater.inflate(R.layout.station_nearest_label, null);
                    Bitmap bitmap = convertViewToBitmap(labelView);
                    setBitmapCaches(bitmapCaches, String.valueOf(key), bitmap);
                    return BitmapDescriptorFactory.fromBitmap(bitmap);

                case MARKER_CHECKSTATION_NEAREST_LABEL:
                    inflater = LayoutInflater.from(context);
                    labelView = inflater.inflate(R.layout.checkedstation_nearest_label, null);
                    bitmap = convertViewToBitmap(labelView);
                    setBitmapCaches(bitmapCaches, String.valueOf(key), bitmap);
                    return BitmapDescriptorFactory.fromBitmap(bitmap);
                case MARKER_BUBBLE:
                    drawable = context.getResources().getDrawable(R.drawable.transparent_1px);
                    break;
            }
            Bitmap saveBitmap = null;
            if (drawable != null && drawable instanceof BitmapDrawable) {
                saveBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            setBitmapCaches(bitmapCaches, String.valueOf(key), saveBitmap);
            return BitmapDescriptorFactory.fromBitmap(saveBitmap);
        }
    }


    /**
     * Appends one point to the set that reSetScale fits the camera to.
     */
    public static void setRectLanLng(LatLng latLng) {
        rectLatLngList.add(latLng);
    }

    public static void removeAllRectLanLng() {
        rectLatLngList.clear();
    }

    /**
     * With isFixed, frames the collected points above a covered strip of coverHeight pixels. An
     * empty list does nothing, one point centres the camera at Config.ZOOM_CENTER, and two or more
     * points are fitted as LatLngBounds. Without isFixed, only the AMap centre point moves, to
     * mid-width and the middle of the uncovered height. The method returns at once when there is
     * no map container.
     */
    public static void reSetScale(int coverHeight, boolean isFixed) {
        if (TempControl.getMapContainer() == null) {
            return;
        }
        if (isFixed) {
            MarkerControl.lastcoverHeight = coverHeight;
            if (rectLatLngList.size() > 0) {
                if (rectLatLngList.size() == 1) {
                    TempControl.getMapContainer().moveCamera(rectLatLngList.get(0), Config.ZOOM_CENTER);
                } else {
                    // The bounds grow to include every collected point. The fifth moveCamera
                    // argument is coverHeight plus 100, e.g. 400 for a 300-pixel cover, while the
                    // other three are fixed at 200.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (int i = 0; i < rectLatLngList.size(); i++) {

                        builder.include(rectLatLngList.get(i));
                    }
                    LatLngBounds bounds = builder.build();
                    TempControl.getMapContainer().moveCamera(bounds, 200, 200, 200, coverHeight + 100);
                }


            }

        } else {
            if (TempControl.getAMap() != null) {
                // Example: on a 1080 by 1920 screen with Config.MapCoveredHeight 600, the centre
                // point is (540, 660), the middle of the 1320 uncovered pixels.
                TempControl.getAMap().setPointToCenter(DimensionUtils.getWidthPixels() / 2, (DimensionUtils.getHeightPixels() - Config.MapCoveredHeight) / 2);

            }
        }


    }


    /**
     * Caches the label bitmap under the full name but shows only the text before the first
     * parenthesis. So "Xizhimen(North)" displays "Xizhimen" yet is cached apart from
     * "Xizhimen(South)". A name with no parenthesis is shown unchanged, because split then returns
     * the whole string.
     */
    public static BitmapDescriptor getStatinLabelBitmapDescriptor(Context context, String name) {
        Bitmap stationLabel = getBitmapCaches(tempBitmapCaches, name);
        if (stationLabel != null)
            return BitmapDescriptorFactory.fromBitmap(stationLabel);
        else {

            // drop any suffix in ASCII or full-width parentheses
            String stationname = name.split("\\(")[0].split("\\（")[0];
            LayoutInflater inflater = LayoutInflater.from(context);
            View labelView = inflater.inflate(R.layout.station_label, null);
            TextView stationText = (TextView) labelView.findViewById(R.id.station_text);
            stationText.setText(stationname);
            Bitmap bitmap = convertViewToBitmap(labelView);
            setBitmapCaches(tempBitmapCaches, name, bitmap);
            return BitmapDescriptorFactory.fromBitmap(bitmap);

        }
    }

    /**
     * Caches stripped names with a "()" suffix, so "Xizhimen(North)" and "Xizhimen(South)" both
     * map to "Xizhimen()" and share one checked label. getStatinLabelBitmapDescriptor, by
     * contrast, caches those two names apart.
     */
    public static BitmapDescriptor getCheckedStatinLabelBitmapDescriptor(Context context, String name) {

        String stationname = name.split("\\(")[0].split("\\（")[0];
        // the "()" suffix keeps checked labels apart from plain ones in the cache
        name = stationname + "()";
        Bitmap stationLabel = getBitmapCaches(tempBitmapCaches, name);
        if (stationLabel != null)
            return BitmapDescriptorFactory.fromBitmap(stationLabel);
        else {

            LayoutInflater inflater = LayoutInflater.from(context);
            View labelView = inflater.inflate(R.layout.check_station_label, null);
            TextView stationText = (TextView) labelView.findViewById(R.id.check_station_text);
            stationText.setText(stationname);
            Bitmap bitmap = convertViewToBitmap(labelView);
            setBitmapCaches(tempBitmapCaches, name, bitmap);
            return BitmapDescriptorFactory.fromBitmap(bitmap);

        }
    }

    /**
     * Reads under the map's lock and treats a recycled bitmap as a miss. Its entry is removed so
     * that callers render or load a fresh bitmap instead of handing a recycled one to the map.
     */
    private static Bitmap getBitmapCaches(HashMap<String, Bitmap> bitmapCaches, String key) {
        Bitmap value = null;
        synchronized (bitmapCaches) {
            value = bitmapCaches.get(key);
        }

        if (value != null) {
            if (value.isRecycled()) {
                bitmapCaches.remove(key);
                value = null;
            }
        }
        return value;
    }

    /**
     * Does not store a null bitmap, so a failed load leaves no entry and is retried on the next
     * request. An existing entry under the same key is replaced.
     */
    private static void setBitmapCaches(HashMap<String, Bitmap> bitmapCaches, String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (bitmapCaches) {
                bitmapCaches.put(key, bitmap);
            }
        }
    }


    /**
     * The status text is optional: an empty or null status hides the tip view instead of showing
     * blank text. A null status still turns into "null" in the key, so it is cached apart from an
     * empty one.
     */
    public static BitmapDescriptor getBusInfoBitmapDescriptor(Context context, String lineName, String time, String status) {
        // The cache key is the three texts joined by line breaks, so that different texts with
        // the same concatenation get labels of their own.
        String key = lineName + "\n" + time + "\n" + status;
        Bitmap busInfoLabel = getBitmapCaches(tempBitmapCaches, key);
        if (busInfoLabel != null)
            return BitmapDescriptorFactory.fromBitmap(busInfoLabel);
        else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View labelView = inflater.inflate(R.layout.layout_businfo, null);
            TextView busline = (TextView) labelView.findViewById(R.id.busline);
            busline.setText(lineName);
            TextView realtime_info = (TextView) labelView.findViewById(R.id.realtime_info);
            realtime_info.setText(time);
            TextView realtime_tip = (TextView) labelView.findViewById(R.id.realtime_tip);
            if (!TextUtils.isEmpty(status)) {
                realtime_tip.setText(status);
            } else {
                realtime_tip.setVisibility(View.GONE);
            }
            Bitmap bitmap = convertViewToBitmap(labelView);
            setBitmapCaches(tempBitmapCaches, key, bitmap);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }

    /**
     * Inflates the commuting info window for a bubble of type -1, 0 or 1, and returns null for any
     * other type. Type -1 shows fixed unset texts and puts the unset listener on the content.
     * Types 0 and 1 show the message strings and put the route listener on the content. In all
     * three cases the close button gets closeListener.
     */
    public static View getBubbleView(CommutingBubbleInfo bubbleInfo, Marker marker, View.OnClickListener unsetClickListener, View.OnClickListener routeClickListener, View.OnClickListener closeListener) {
        int type = bubbleInfo.getType();
        int image = 0;
        LayoutInflater inflater = LayoutInflater.from(MainApp.getApplication());
        final View view = inflater.inflate(R.layout.windowinfo_commuting, null);
        LinearLayout bubbleContent = (LinearLayout) view.findViewById(R.id.bubble_context);
        ImageButton close = (ImageButton) view.findViewById(R.id.bubble_close);
        ImageView imageView = (ImageView) view.findViewById(R.id.bubble_img);
        TextView bubbletext1 = (TextView) view.findViewById(R.id.bubble_text1);
        TextView bubbletext2 = (TextView) view.findViewById(R.id.bubble_text2);
        TextView bubbletext3 = (TextView) view.findViewById(R.id.bubble_text3);
        TextView bubbletext4 = (TextView) view.findViewById(R.id.bubble_text4);
        TextView bubbletext5 = (TextView) view.findViewById(R.id.bubble_text5);
        LinearLayout bubbletext345 = (LinearLayout) view.findViewById(R.id.bubble_text345);
        LinearLayout bubbletext34 = (LinearLayout) view.findViewById(R.id.bubble_text34);

        switch (type) {
            case -1:
                image = R.mipmap.bubble_unset;
                imageView.setImageResource(image);
                bubbletext1.setText(MainApp.getApplication().getText(R.string.bubble_unset_text1));
                bubbletext1.setTextColor(0xFF547EFF);
                bubbletext2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bubbletext2.setText(MainApp.getApplication().getText(R.string.bubble_unset_text2));
                bubbletext2.setTextSize(13);
                bubbletext345.setVisibility(View.GONE);
                close.setOnClickListener(closeListener);
                bubbleContent.setOnClickListener(unsetClickListener);
                break;

            // Home falls through into the company case with its image already set. The image == 0
            // check lets the company case pick its own icon only when it is entered directly.
            case 0:
                image = R.mipmap.bubble_home;

            case 1:
                if (image == 0) {
                    image = R.mipmap.bubble_company;
                }

                imageView.setImageResource(image);
                List<String> strList = bubbleInfo.getMessage();
                // Messages are applied only when exactly five strings are present; any other count
                // leaves the layout's default texts and visibility in place. Each empty string
                // hides its own TextView.
                if (strList.size() == 5) {
                    if (!TextUtils.isEmpty(strList.get(0))) {
                        bubbletext1.setText(strList.get(0));
                    } else {
                        bubbletext1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(strList.get(1))) {
                        bubbletext2.setText(strList.get(1));
                    } else {
                        bubbletext2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(strList.get(2))) {
                        // Parses the bubble colour as hex and subtracts 2^24, which for a
                        // six-digit value sets the alpha byte to 0xFF. For example, "FF0000" is
                        // 16711680; minus 16777216 gives -65536, which is 0xFFFF0000, opaque red.
                        int color = Integer.valueOf(bubbleInfo.getColor(), 16) - 16777216;
                        // Bustype 2 draws text3 as a rounded pill, filled and stroked in that
                        // colour, with white text. Other types keep the layout's styling, though
                        // the colour is still parsed.
                        if (bubbleInfo.getBustype() == 2) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setCornerRadius(30);
                            gradientDrawable.setStroke(2, color);
                            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            gradientDrawable.setColor(color);
                            bubbletext3.setBackground(gradientDrawable);
                            bubbletext3.setTextColor(0xFFFFFFFF);
                        }
                        bubbletext3.setText(strList.get(2));
                    } else {
                        bubbletext3.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(strList.get(3))) {
                        // A non-realtime arrival (isRealtime 0) shows text4 in grey.
                        if (bubbleInfo.getIsRealtime() == 0) {
                            bubbletext4.setTextColor(0xFF878787);
                        }
                        bubbletext4.setText(strList.get(3));
                    } else {
                        bubbletext4.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(strList.get(4))) {
                        bubbletext5.setText(strList.get(4));
                    } else {
                        bubbletext5.setVisibility(View.GONE);
                    }
                    // When both the line text and the arrival text are hidden, their shared row is
                    // hidden as well, so it leaves no empty gap.
                    if (bubbletext3.getVisibility() == View.GONE && bubbletext4.getVisibility() == View.GONE) {
                        bubbletext34.setVisibility(View.GONE);
                    }
                }
                close.setOnClickListener(closeListener);
                bubbleContent.setOnClickListener(routeClickListener);
                break;

            default:
                return null;
        }
        // Height is read in a posted runnable rather than right away, because the freshly inflated
        // view has not been laid out yet. The value is stored negated, e.g. a 240-pixel bubble
        // sets Config.BubbleCoveredHeight to -240.
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        Config.BubbleCoveredHeight = -view.getHeight();
                    }
                }
            });
        }

        return view;
    }

}
