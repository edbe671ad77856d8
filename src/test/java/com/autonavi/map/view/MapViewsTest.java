package com.autonavi.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.autonavi.realtimebus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map's floating views show the shipped resources through the committed R ids. */
@RunWith(RobolectricTestRunner.class)
public class MapViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void gpsButtonTapLocksCentreAndShowsLockedIcon() {
        MapGPSButton button = new MapGPSButton(activity);
        assertEquals(R.mipmap.world_navi_idle_gps_unlocked, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.setGpsState(MapGPSButton.STATE_UNLOCKCENTER);
        final boolean[] clicked = {false};
        button.setGpsOnclickListener(v -> clicked[0] = true);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(clicked[0]);
        assertTrue(button.isGpsCenterLocked());
        assertEquals(R.mipmap.world_navi_idle_gps_locked, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void compassIsLabelledFromStrings() {
        MapCompass compass = new MapCompass(activity);
        assertEquals("指南针", compass.getContentDescription());
    }
}
