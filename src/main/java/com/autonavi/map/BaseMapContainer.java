/*
 * Hosts an AMap TextureMapView inside a FrameLayout, sizing it to fill the container, and
 * configures it: the logo is placed or hidden and scale bar, zoom buttons and tilt are switched
 * off. Every moveCamera overload first moves the map's centre point into the middle of the
 * uncovered screen area and then moves the camera, so targets land in the visible part of the map.
 * The my-location layer is shown and hidden through a counter, so nested hides need the same
 * number of shows. The marker and move-centre listeners are only stored here for other code to
 * use.
 */
package com.autonavi.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.map.listener.MapAnimMoveCenterChange;
import com.autonavi.map.listener.MarkerListenter;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.util.Config;
import com.autonavi.realtimebus.util.DipUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Registered with the map as its gesture listener in the constructor; of the gesture callbacks,
 * only onDown does any work.
 */
public class BaseMapContainer extends FrameLayout implements AMapGestureListener {


    private TextureMapView mMapView;
    //mapview的事件监听
    private MapAnimMoveCenterChange mMapAnimMoveCenterChange;

    //隐藏myLocation的计数，> 0 时隐藏，= 0 时显示
    private int hideMyLocationCount = 0;
    private float offsetLevel = 0.2f;
    private SharedPreferences mSharedPreferences;

    /**
     * marker的事件监听
     */
    private MarkerListenter mMarkerListener = null;


    public void setMapAnimMoveCenterChange(MapAnimMoveCenterChange mapAnimMoveCenterChange) {
        mMapAnimMoveCenterChange = mapAnimMoveCenterChange;
    }


    public BaseMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams layerLayoutParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The map view is built from the same attributes the container was inflated with, so it
        // must exist before coverLogo and initCustomMapView, which both read it.
        mMapView = new TextureMapView(context, attrs);
        // Places the logo against the shared Config.MapCoveredHeight as it stands at construction
        // time; later changes go through coverLogo or setLogoBottomPixel.
        coverLogo(Config.MapCoveredHeight);
        //添加图层容器
        this.addView(mMapView, layerLayoutParams);

        initCustomMapView();
        // Without this registration onDown would never run and downZoom would keep its default of
        // 0.
        mMapView.getMap().setAMapGestureListener(this);
    }


    /**
     * 设置logo 随着覆盖高度改变
     *
     * @param coveredHeight
     */
    public void coverLogo(int coveredHeight) {
        UiSettings uiSettings = mMapView.getMap().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setLogoLeftMargin(DipUtils.DipToPixels(this.getContext(), 56));
            //设置掉比例尺
            uiSettings.setScaleControlsEnabled(false);
            // A non-zero height puts the logo 5 dp above the covered strip, e.g. 300 px covered on
            // a 3x screen gives 300 + 15 = 315 px; zero falls back to a fixed 56 dp bottom margin.
            if (0 != coveredHeight) {
                uiSettings.setLogoBottomMargin(coveredHeight + DipUtils.DipToPixels(this.getContext(), 5));
            } else {
                uiSettings.setLogoBottomMargin(DipUtils.DipToPixels(this.getContext(), 56));
                uiSettings.setLogoLeftMargin(DipUtils.DipToPixels(this.getContext(), 56));
            }
        }

        // Without settings there is no logo to hide either.
        if (uiSettings == null) {
            return;
        }


        // getDeclaredMethod only finds a method declared on the runtime class of uiSettings
        // itself. If that lookup or the call fails, the stack trace is printed and the logo stays
        // visible, while the margins set above still apply.
        try {
            //通过反射隐藏logo
            Method m = uiSettings.getClass().getDeclaredMethod("setLogoEnable", boolean.class);
            m.setAccessible(true);
            m.invoke(uiSettings, false);

        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏mapview的自定义控件
     */
    public void initCustomMapView() {
        //隐藏自定义放大缩小图片
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        //禁用俯仰
        mMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
    }

    /**
     * 更换定位小蓝点
     */
    public void changeLocationLogo() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The accuracy circle gets a fully transparent, zero-width border and a faint blue fill;
        // the rotate-no-center type keeps the camera from following each location update.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.world_navi_map_gps_locked));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(30, 84, 126, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        getMapView().getMap().setMyLocationStyle(myLocationStyle);
    }

    /**
     * 显示地图时 显示定位点和更换定位点样式
     */
    public void resetLocationIcon() {
        // Turns the layer on directly without touching hideMyLocationCount, so it can show the dot
        // while hides are still pending.
        getMapView().getMap().setMyLocationEnabled(true);
        changeLocationLogo();
    }

    public void setLogoBottomPixel(int pixels) {
        UiSettings uiSettings = mMapView.getMap().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setLogoBottomMargin(pixels);
        }
    }

    /**
     * 隐藏位置信息
     */
    public void hideMyLocation() {
        // Each hide adds one to the counter, even when the layer is already off.
        getMapView().getMap().setMyLocationEnabled(false);
        hideMyLocationCount++;
    }

    /**
     * 显示位置信息
     */
    public void showMyLocation() {
        // With no pending hides, the layer is shown at once; otherwise one hide is undone and the
        // layer is shown only when the count reaches zero. Example: hide, hide, show leaves the
        // count at 1 and the dot hidden, and a second show brings it to 0 and shows it.
        if (hideMyLocationCount == 0) {
            getMapView().getMap().setMyLocationEnabled(true);
            changeLocationLogo();
        } else {
            hideMyLocationCount--;
            if (hideMyLocationCount == 0) {
                getMapView().getMap().setMyLocationEnabled(true);
                changeLocationLogo();
            }
        }
    }


    // -----------其他部分

    @Override
    public void onDown(float x, float y) {
        tempX = x;
        tempY = y;
        // The zoom at touch-down is truncated to an int, e.g. 15.8 becomes 15.
        downZoom = (int) mMapView.getMap().getCameraPosition().zoom;
    }

    private int downZoom;

    @Override
    public void onUp(float x, float y) {
    }

    private float tempX;
    private float tempY;

    @Override
    public void onMapStable() {
    }

    @Override
    public void onScroll(float x, float y) {


    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onDoubleTap(float x, float y) {
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onFling(float x, float y) {
    }

    /**
     * 地图视图移动
     *
     * @param tolatLng
     * @param zoom
     */
    public void moveCamera(LatLng tolatLng, float zoom) {
        if (null != getMapView()) {
            // The centre y is half of the screen height minus both covered heights, using integer
            // division. Example: 1920 px high with 400 px map cover and 200 px bubble cover gives
            // (1920 - 600) / 2 = 660.
            getMapView().getMap().setPointToCenter(DimensionUtils.getWidthPixels() / 2, (DimensionUtils.getHeightPixels() - (Config.MapCoveredHeight + Config.BubbleCoveredHeight)) / 2);
            getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(tolatLng, zoom));
        }

    }

    /**
     * 地图视图移动
     *
     * @param tolatLng
     */
    public void moveCamera(LatLng tolatLng) {
        if (null != getMapView()) {
            getMapView().getMap().setPointToCenter(DimensionUtils.getWidthPixels() / 2, (DimensionUtils.getHeightPixels() - (Config.MapCoveredHeight + Config.BubbleCoveredHeight)) / 2);
            getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLng(tolatLng));
        }
    }

    /**
     * 地图视图移动
     *
     * @param zoom
     */
    public void moveCamera(float zoom) {
        if (null != getMapView()) {
            getMapView().getMap().setPointToCenter(DimensionUtils.getWidthPixels() / 2, (DimensionUtils.getHeightPixels() - (Config.MapCoveredHeight + Config.BubbleCoveredHeight)) / 2);
            // zoomTo keeps the current target and only changes the zoom, around the centre point
            // set just above.
            getMapView().getMap().moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }

    }

    /**
     * 缩放地图至地图范围
     *
     * @param bounds  包含 西南角和东北角的边界，放在屏幕中
     * 其余参数依次传给 newLatLngBoundsRect 作为四边的边距
     */
    public void moveCamera(LatLngBounds bounds, int top, int left, int right, int bottom) {
        if (null != getMapView()) {
            getMapView().getMap().setPointToCenter(DimensionUtils.getWidthPixels() / 2, (DimensionUtils.getHeightPixels() - (Config.MapCoveredHeight + Config.BubbleCoveredHeight)) / 2);
            // The four ints are handed on in the order received, as the rectangle the bounds must
            // fit inside.
            getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, top, left, right, bottom));
        }
    }


    /**
     * 设置marker点击的监听事件
     *
     * @param listener
     */
    public void setMarkerListener(MarkerListenter listener) {
        this.mMarkerListener = listener;

    }

    /**
     * 得到Marker的监听事件，可能为空
     *
     * @return
     */
    public MarkerListenter getMarkerListener() {
        return this.mMarkerListener;
    }


    public TextureMapView getMapView() {
        return mMapView;
    }
}
