// Stand-in for the map SDK's AMap (the real map SDK, a renderer, can't be had here): the state of the
// stand-in map view. It keeps the camera (moveCamera applies a CameraUpdate and tells the camera
// listener), the markers and lines added (drawn by nobody), the listeners, and the my-location layer
// (enabling it activates the LocationSource, whose fixes getMyLocation returns). Map points and view
// pixels are related by a Web-Mercator projection: the world is 256 * 2^zoom pixels wide, the camera
// target sits at setPointToCenter's point (default the view's centre) and the bearing turns the map.
// getMapScreenMarkers counts every marker on the map as on screen; getPolylines is the stand-in's own.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final double TILE_SIZE = 256;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
    private Point pointToCenter;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private boolean loaded;
    private boolean trafficEnabled;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private AMapGestureListener gestureListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationSourceActive;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        myLocation = location;
                        view.invalidate();
                    }
                }
            };

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- camera and projection

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The view pixel where the camera target sits. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = fit(update);
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    Float.isNaN(update.zoom) ? camera.zoom : clampZoom(update.zoom), camera.tilt,
                    Float.isNaN(update.bearing) ? camera.bearing : update.bearing);
        }
        cameraChanged(true);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private void cameraChanged(boolean finished) {
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    private CameraPosition fit(CameraUpdate update) {
        LatLngBounds bounds = update.bounds;
        int width = view.getWidth() - update.paddingLeft - update.paddingRight;
        int height = view.getHeight() - update.paddingTop - update.paddingBottom;
        LatLng centre = fromMercator((mercatorX(bounds.southwest.longitude) + mercatorX(bounds.northeast.longitude)) / 2,
                (mercatorY(bounds.southwest.latitude) + mercatorY(bounds.northeast.latitude)) / 2);
        if (width <= 0 || height <= 0) {
            // Not laid out yet: centre on the bounds, zoom kept.
            return new CameraPosition(centre, camera.zoom, camera.tilt, camera.bearing);
        }
        double spanX = (mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude)) * TILE_SIZE;
        double spanY = (mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude)) * TILE_SIZE;
        double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE,
                spanY > 0 ? height / spanY : Double.MAX_VALUE);
        float zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        // Put the centre at the anchor, then shift the camera so that it shows at the middle of the
        // padded area instead.
        camera = new CameraPosition(centre, zoom, camera.tilt, camera.bearing);
        double[] anchor = anchor();
        double middleX = update.paddingLeft + width / 2.0;
        double middleY = update.paddingTop + height / 2.0;
        LatLng target = fromScreen(2 * anchor[0] - middleX, 2 * anchor[1] - middleY);
        return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private double[] anchor() {
        if (pointToCenter != null) {
            return new double[]{pointToCenter.x, pointToCenter.y};
        }
        return new double[]{view.getWidth() / 2.0, view.getHeight() / 2.0};
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, camera.zoom);
    }

    /** View pixels {x, y} of a map point. */
    double[] toScreen(LatLng point) {
        double scale = worldSize();
        double dx = (mercatorX(point.longitude) - mercatorX(camera.target.longitude)) * scale;
        double dy = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * scale;
        double b = Math.toRadians(camera.bearing);
        double[] anchor = anchor();
        return new double[]{anchor[0] + dx * Math.cos(b) + dy * Math.sin(b),
                anchor[1] - dx * Math.sin(b) + dy * Math.cos(b)};
    }

    /** The map point at view pixels (x, y). */
    LatLng fromScreen(double x, double y) {
        double scale = worldSize();
        double[] anchor = anchor();
        double sx = x - anchor[0];
        double sy = y - anchor[1];
        double b = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(b) - sy * Math.sin(b);
        double dy = sx * Math.sin(b) + sy * Math.cos(b);
        return fromMercator(mercatorX(camera.target.longitude) + dx / scale,
                mercatorY(camera.target.latitude) + dy / scale);
    }

    /** 0 at 180° W to 1 at 180° E. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the Mercator square to 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    // ---- markers, lines, info window

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** The lines on the map, in the order they were added (the stand-in's own getter). */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        view.invalidate();
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        view.invalidate();
    }

    /** Drops every marker and line; the my-location layer too unless it is kept. */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        if (!keepMyLocation) {
            myLocation = null;
        }
        view.invalidate();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The adapter makes the window's view (getInfoWindow, else getInfoContents); the stand-in draws none. */
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
            infoWindowAdapter.getInfoContents(marker);
        }
        infoWindowMarker = marker;
    }

    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    // ---- my location and layers

    public void setLocationSource(LocationSource source) {
        deactivateLocationSource();
        locationSource = source;
        if (myLocationEnabled) {
            activateLocationSource();
        }
    }

    /** Enabling activates the location source; disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocationSource();
        } else {
            deactivateLocationSource();
        }
    }

    private void activateLocationSource() {
        if (locationSource != null && !locationSourceActive) {
            locationSourceActive = true;
            locationSource.activate(myLocationListener);
        }
    }

    private void deactivateLocationSource() {
        if (locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    /** The last fix the location source gave, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyTrafficStyle(MyTrafficStyle style) {
    }

    // ---- listeners and touches

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Accepted; the stand-in recognises no long presses. */
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    /** Called back once the view is first laid out (at once, posted, when it already is). */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    boolean isLoaded() {
        return loaded;
    }

    void mapLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /** A drag pans the map; a tap hits the topmost visible marker under it, else the map. */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onDown(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY)
                        < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    break;
                }
                dragging = true;
                double[] anchor = anchor();
                // The map point under the finger moves with it.
                camera = new CameraPosition(fromScreen(anchor[0] - (x - lastX), anchor[1] - (y - lastY)),
                        camera.zoom, camera.tilt, camera.bearing);
                lastX = x;
                lastY = y;
                if (gestureListener != null) {
                    gestureListener.onScroll(x, y);
                }
                cameraChanged(false);
                break;
            case MotionEvent.ACTION_UP:
                if (gestureListener != null) {
                    gestureListener.onUp(x, y);
                }
                if (dragging) {
                    cameraChanged(true);
                } else {
                    tap(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onSingleTap(x, y);
        }
        Marker hit = null;
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            if (!marker.isVisible() || options.getIcon() == null || marker.getPosition() == null
                    || (hit != null && marker.getZIndex() < hit.getZIndex())) {
                continue;
            }
            double[] p = toScreen(marker.getPosition());
            double left = p[0] - options.getAnchorU() * options.getIcon().getWidth();
            double top = p[1] - options.getAnchorV() * options.getIcon().getHeight();
            if (x >= left && x < left + options.getIcon().getWidth() && y >= top
                    && y < top + options.getIcon().getHeight()) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
