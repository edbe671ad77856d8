/*
 * Walks the start through one continuous test: splash with privacy dialog, agree and grant, guide
 * pages, entering the map, then showing the map buttons through the home page's WidgetMoudle.
 * After each step it idles the main looper so posted work lands, then calls screen. screen draws
 * the window and saves it as a numbered PNG, and the screens counter keeps the file names in the
 * order reached.
 */
package com.autonavi.realtimebus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx.module.WidgetMoudle;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.widget.AjxView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android does, under Robolectric: the launcher activity with MainApp,
 * privacy consent, permissions, the first-run guide and the main map with its home page and its
 * buttons. Prints each screen reached and saves a PNG of each under target/start/. Not part of
 * the default test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final String[] BASE = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Incremented before use, so the first file is numbered 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        screen("splash with the privacy dialog", splash, privacy);

        privacy.findViewById(R.id.agree).performClick();
        System.out.println("Privacy agreed; permissions asked: "
                + String.join(", ", shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        // Grants the permissions in the shadow application as well, so later checks by the app
        // also see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BASE);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every result reads as
        // granted.
        int[] granted = new int[BASE.length];
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, BASE, granted);
        idle(100);
        screen("first-run guide, page 1", splash, null);

        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        // Jumps to the last page without animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(100);
        screen("first-run guide, last page", splash, null);

        splash.findViewById(R.id.button_startMap).performClick();
        // Permission requests also show up as started intents without a component, so the loop
        // skips them until it finds a real activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Builds the map from the splash's own intent, as Android would start it.
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class, next).setup().get();
        idle(500);
        screen("main map with the home page", map, null);

        // the buttons over the map, shown as the home page's JS shows them
        AjxView home = (AjxView) ((ViewGroup) map.findViewById(R.id.page_container)).getChildAt(0).findViewById(R.id.ajxview);
        WidgetMoudle widgets = Ajx.getInstance().getModuleIns(home.getAjxContext(), "WidgetMoudle");
        // These calls stand for the ones the home page's JS makes to show the buttons.
        widgets.setTmcVisible(true);
        widgets.setSettingVisible(true);
        widgets.setGPSBtnVisible(true);
        idle(100);
        screen("main map with its buttons", map, null);
        // Locking the GPS button switches the map to following the location.
        widgets.setGPSBtnLocked(true);
        idle(100);
        screen("main map following the location", map, null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the activity's window, and the dialog's over it, into target/start/N-name.png. */
    private void screen(String name, Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out for the configured 360x640 dp xhdpi screen, so its size
        // is nonzero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            // The dialog's decor is drawn onto the same canvas from its origin, over the activity.
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        // Any run of characters outside a-z and 0-9 becomes '-', so the second screen "first-run
        // guide, page 1" becomes 2-first-run-guide-page-1.png.
        File file = new File(dir, ++screens + "-" + name.replaceAll("[^a-z0-9]+", "-") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screens + ": " + activity.getClass().getSimpleName() + ", " + name + " -> " + file);
    }
}
