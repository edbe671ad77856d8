/*
 * Drives the app's start under Robolectric: application set-up, the splash screen's privacy
 * dialog, permission results, the first-run guide, the main map and leaving with Back. State is
 * shared through the "SharedPreferences" file. Presetting is_alert_again to false skips the
 * privacy dialog, and is_show_guide set to true sends the splash straight to the map, so each test
 * presets only the flags for the step it checks. Each test starts the splash through launch(),
 * with the launcher intent as Android would, and reads the next real activity start through
 * started().
 */
package com.autonavi.realtimebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.autonavi.core.network.LocalServer;
import com.autonavi.minimap.ajx.Ajx3Page;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.realtimebus.util.ActivityPageHelper;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: application, privacy consent, permissions, guide, main map and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The five permissions in the order of the grant results passed to onRequestPermissionsResult
     * below.
     */
    private static final String[] BASE = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app writes its start flags to.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // setup() runs create, start and resume, so the privacy dialog or guide is already shown
        // on return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        // Advances the paused main looper clock and runs the delayed tasks that fall due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity class started next, past the permission requests. */
    private static Class<?> started(Activity from) {
        // Intents without a component are skipped; the loop uses up the queue and returns null
        // when no real activity was started.
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return shadowOf(next).getIntentClass();
            }
        }
        return null;
    }

    @Test
    public void applicationRegistersModulesAndViewsAndMakesNotificationChannels() {
        // MainApp has been created as the application and returns itself.
        assertSame(app, MainApp.getApplication());
        AjxView page = new AjxView(app);
        // Each module name must be resolvable for a fresh AjxView's context; the names are the
        // registered ones, spelling included.
        for (String module : new String[]{"page_suspend", "mylog", "protocol_manager", "MapMoudle", "LocationModule",
                "util_module", "WidgetMoudle", "AmapUitlsMoudle", "ut_module", "VoiceModule", "IntentModule", "routeline"}) {
            assertNotNull(module, Ajx.getInstance().getModuleIns(page.getAjxContext(), module));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both channels are expected inside the COMMON group.
        assertNotNull(nm.getNotificationChannelGroup("COMMON"));
        assertEquals("COMMON", nm.getNotificationChannel("MESSAGE").getGroup());
        assertEquals("COMMON", nm.getNotificationChannel("BUSINESS").getGroup());
    }

    @Test
    public void privacyAgreeAsksPermissionsAndIsRemembered() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();

        // The default true makes the test fail if agreeing never wrote the flag.
        assertFalse(prefs.getBoolean("is_alert_again", true));
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // A second launch after agreeing shows no further dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void privacyDisagreeClosesTheSplash() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();

        assertTrue(splash.isFinishing());
        // The default false means the disagree path must write true.
        assertTrue(prefs.getBoolean("is_alert_again", false));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void privacyLinkOpensTheTitledDialogOnThatPage() throws Exception {
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The WebView is the container's first child.
        WebView text = (WebView) ((ViewGroup) privacy.findViewById(R.id.vg_terms_web_view_container)).getChildAt(0);
        String base = shadowOf(text).getLastLoadedUrl();
        // Takes the first href in the bundled privacy text.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(LocalServer.readAll(app.getAssets().open("privacyPolicy/index.html")), "UTF-8"));
        assertTrue(href.find());
        // Resolves the href against the directory of the loaded URL, so a base ending in
        // privacyPolicy/index.html and href x.html give privacyPolicy/x.html.
        String link = base.substring(0, base.lastIndexOf('/') + 1) + href.group(1);

        // The client claims the link, returning true, and opens it in a new titled dialog instead
        // of navigating the privacy view.
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, link));
        Dialog titled = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, titled);
        assertTrue(titled.isShowing());
        assertNotNull(titled.findViewById(R.id.title));
        WebView page = (WebView) ((ViewGroup) titled.findViewById(R.id.vg_terms_web_view_container)).getChildAt(0);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // the linked page ships beside the privacy text
        assertTrue(LocalServer.readAll(app.getAssets().open(link.substring("file:///android_asset/".length()))).length > 0);
    }

    @Test
    public void deniedBasePermissionIsExplainedAndOnceGrantedOpensTheMap() {
        // Privacy is already agreed and is_show_guide is true, so a full grant leads straight to
        // the map, as the end of this test shows.
        prefs.edit().putBoolean("is_alert_again", false).putBoolean("is_show_guide", true).commit();
        SplashActivity splash = launch();
        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        // Only coarse location is flagged for a rationale.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Both location permissions are denied; storage and phone state are granted.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, BASE, new int[]{d, d, g, g, g});

        // The denial is explained with the location title, and nothing starts yet.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_explain_location), shadowOf(rationale).getTitle().toString());
        assertNull(started(splash));

        // The positive button asks again; the idle lets the posted request run.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // Two results are passed because the repeated request names only the denied location pair.
        splash.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{g, g});
        assertEquals(MainMapActivity.class, started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunGuideShowsOnceThenEntersTheMap() {
        // Privacy is skipped and every permission is granted beforehand, so the splash moves on by
        // itself.
        prefs.edit().putBoolean("is_alert_again", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BASE);
        SplashActivity splash = launch();
        // After a second of looper time the guide is shown in place of a map start.
        idle(1000);
        assertNull(started(splash));
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        // The enter button is asserted visible only on the last guide page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View enter = splash.findViewById(R.id.button_startMap);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertEquals(MainMapActivity.class, started(splash));

        // The guide is remembered as shown: a second launch has no pager and goes to the map.
        SplashActivity again = launch();
        idle(1000);
        assertNull(again.findViewById(R.id.viewpager));
        assertEquals(MainMapActivity.class, started(again));
    }

    @Test
    public void mainMapShowsTheHomePageOverTheMap() {
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        // Half a second lets the home page attach over the map.
        idle(500);

        assertSame(map, ActivityPageHelper.getLastActivity());
        assertTrue(map.getMapContainer().getMapView() != null);
        assertTrue(ActivityPageHelper.getpageFramework().getInternalTopPage() instanceof Ajx3Page);
        ViewGroup pages = (ViewGroup) map.findViewById(R.id.page_container);
        // The first child of page_container holds the home page's AjxView.
        assertNotNull(pages.getChildAt(0).findViewById(R.id.ajxview));
        assertEquals(View.GONE, map.findViewById(R.id.mapshadow).getVisibility());
    }

    @Test
    public void backOnceShowsTheToastAndTwiceWithinTwoSecondsExits() {
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        // The short idle lets the toast be shown before it is read.
        map.onBackPressed();
        idle(10);
        assertEquals(app.getString(R.string.world_exit_application_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());

        // The second press comes within the two-second window because the clock advanced only 10
        // ms.
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }
}
