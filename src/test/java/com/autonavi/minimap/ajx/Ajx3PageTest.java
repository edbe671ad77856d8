/*
 * Opens JS pages on top of the real main map activity and checks the page stack. It covers opening
 * by url with a title bar and UTAnalytics page logs, a station page that takes the map's floating
 * buttons, dialog pages, back with results, downloads and the debug panel. Each test starts a
 * fresh activity and a local HTTP server whose handler answers any path with text naming that
 * path, so downloaded files can be checked by content. Tests read the stack through the
 * framework's top page and the page container's child views, and wait on the main looper for
 * downloads to finish.
 */
package com.autonavi.minimap.ajx;

import static com.autonavi.minimap.ajx.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.pages.framework.IPageController;
import com.amap.pages.framework.PageParams;
import com.autonavi.core.network.LocalServer;
import com.autonavi.minimap.ajx.qr.download.DownloadPage;
import com.autonavi.minimap.ajx3.Ajx3DebugService;
import com.autonavi.realtimebus.MainMapActivity;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** JS pages over the map as the page stack opens them: navigation, back, downloads, UT tracking. */
@RunWith(RobolectricTestRunner.class)
public class Ajx3PageTest {

    /** A page below that records what the page above handed back. */
    public static class Below extends Ajx3Page {
        /**
         * Holds the value under the page-back key from the last result bundle; it stays null until
         * a result arrives.
         */
        Object back;

        @Override
        public void onPageResult(int requestCode, int resultCode, PageParams params) {
            super.onPageResult(requestCode, resultCode, params);
            back = params.getBundle().get(Ajx3Page.PAGE_BACK);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private String host;
    private MainMapActivity map;

    @Before
    public void setUp() throws Exception {
        // Every path gets status 200 and a body of "content of" plus the path, which the download
        // test compares against.
        server = new LocalServer().on("/", ex -> LocalServer.reply(ex, 200, "content of " + ex.getRequestURI().getPath()));
        host = server.url("");
        // setup() takes the activity through create, start and resume, so the home page is already
        // on the stack.
        map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    static IPageController top() {
        return ActivityPageHelper.getpageFramework().getInternalTopPage();
    }

    /**
     * Index 0 is the home page's view, and each page opened on top appends one.
     */
    private View pageView(int index) {
        return ((ViewGroup) map.findViewById(R.id.page_container)).getChildAt(index);
    }

    @Test
    public void opensPagesByUrlWithTitleBarAndTracksThem() {
        Ajx3Page home = (Ajx3Page) top();
        // The home page hides its title bar, and its appearance is logged under the UTAnalytics
        // tag.
        assertEquals(View.GONE, pageView(0).findViewById(R.id.titlebar).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("UTAnalytics").stream().anyMatch(l -> l.msg.equals("pageAppear Page_realtime_home")));

        // The options JSON sets the title and the page name that is logged; opening hides the page
        // below and logs its disappearance.
        home.onOpen("path://amap_bundle_realtimebus/page/line/LinePage.page.js", null,
                "{\"title\":\"线路详情\",\"log_page_name\":\"Page_line\"}", "1");
        Ajx3Page line = (Ajx3Page) top();
        assertNotSame(home, line);
        View view = pageView(1);
        assertEquals(View.GONE, pageView(0).getVisibility());
        assertEquals("线路详情", ((TextView) view.findViewById(R.id.titlebar_title)).getText().toString());
        // An ordinary page gets an opaque white background.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) view.getBackground()).getColor());
        assertTrue(ShadowLog.getLogsForTag("UTAnalytics").stream().anyMatch(l -> l.msg.startsWith("pageDisAppear")));
        assertTrue(ShadowLog.getLogsForTag("UTAnalytics").stream().anyMatch(l -> l.msg.equals("pageAppear Page_line")));

        // With showmap set, a StationDetailPage opens with no background, and the map's floating
        // buttons are moved into its interactive layout.
        line.onOpen("path://amap_bundle_realtimebus/page/stationdetail/StationDetailPage.page.js", null, "{\"showmap\":true}", "2");
        assertTrue(top() instanceof StationDetailPage);
        assertEquals(null, pageView(2).getBackground());
        assertSame(pageView(2).findViewById(R.id.worldmapInteractiveRelativeLayout), map.getMapContainer().getMapSuspendBtnView().getParent());

        ((Ajx3Page) top()).onOpen("path://amap_bundle_realtimebus/page/voice/Confirm.page.js", null, "{\"dialog\":true}", "3");
        // A dialog page is a plain Ajx3Page and leaves the page under it visible.
        assertEquals(Ajx3Page.class, top().getClass());
        assertEquals(View.VISIBLE, pageView(2).getVisibility());

        // Its title-bar back button pops it, and the station page is back on top.
        pageView(3).findViewById(R.id.titlebar_back_button).performClick();
        assertTrue(top() instanceof StationDetailPage);
    }

    @Test
    public void scanLinkReplacesThePageWithTheDownloadPageWhichOpensTheDownloadedPage() throws Exception {
        ((Ajx3Page) top()).onOpen("path://amap_bundle_realtimebus/page/line/LinePage.page.js", null, "{}", "1");
        ((Ajx3Page) top()).onOpen("ajxscan://" + host + "/dev/Debug.page.js", null, null, "2");

        // The scan scheme replaces the line page with a download page, so the container still has
        // two children, and the url without the scheme is stored as the download url.
        assertTrue(top() instanceof DownloadPage);
        ViewGroup pages = (ViewGroup) map.findViewById(R.id.page_container);
        assertEquals(2, pages.getChildCount());
        assertEquals(host + "/dev/Debug.page.js", Ajx3DebugService.download_url);
        // When the download finishes, the opened page replaces the download page, still at two
        // children, and the file is saved under ajx_download.
        waitFor(() -> top() instanceof Ajx3Page);
        assertEquals(2, pages.getChildCount());
        assertTrue(new File(app.getFilesDir(), "ajx_download/Debug.page.js").isFile());
    }

    @Test
    public void backHandsTheResultToThePageBelowAndOnlyTheHomePageAsksToExit() {
        Ajx3Page home = (Ajx3Page) top();
        // The home page's back handler returns 2.
        assertEquals(2, home.onBackPressed());

        Intent intent = new Intent().putExtra(Ajx3Page.PAGE_PARAM_URL, "path://amap_bundle_realtimebus/page/search/Search.page.js");
        // Below is started straight through the framework with request code 1 and a url extra, so
        // the result handed back to it can be observed.
        ActivityPageHelper.getpageFramework().startPage(Below.class, 1, new PageParams(intent), null, null);
        Below below = (Below) top();
        below.onOpen("path://amap_bundle_realtimebus/page/city/CityPicker.page.js", null, "{}", "1");
        Ajx3Page picker = (Ajx3Page) top();
        // Activity back does not pop the picker; it stays on top.
        map.onBackPressed();
        assertSame(picker, top());

        // The picker's own back hands its JSON string to the page below under the page-back key
        // and pops itself, making that page's view visible again.
        picker.onBack("{\"city\":\"110000\"}", "1");
        assertSame(below, top());
        assertEquals("{\"city\":\"110000\"}", below.back);
        assertEquals(View.VISIBLE, pageView(1).getVisibility());
    }

    @Test
    public void downloadsTheOpenedPageAndBundleUrls() throws Exception {
        Ajx3Page home = (Ajx3Page) top();
        // A plain http url is downloaded into ajx_download, a toast names the saved path, and a
        // new page then becomes top.
        home.onOpen(host + "/dev/Remote.page.js", null, null, "1");
        waitFor(() -> top() != home);
        File page = new File(app.getFilesDir(), "ajx_download/Remote.page.js");
        assertEquals("content of /dev/Remote.page.js", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertEquals("下载完成:" + page.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        ((Ajx3Page) top()).onOpen(host + "/bundles/realtimebus.ajx", null, null, "2");
        // A .ajx bundle url is saved under ajx_diff instead and ends with an update-finished
        // toast.
        waitFor(() -> "更新完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(app.getFilesDir(), "ajx_diff/realtimebus.ajx").isFile());
    }

    /**
     * Looks through the windows added to the window manager for the one holding a scan button;
     * returns null when none is left.
     */
    private View debugPanel() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.scan_btn) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void debugPanelScansRefreshesAndOpensTheSampleStation() throws Exception {
        // The debug flag in the ajx_debug preferences and the camera permission are set before a
        // second activity is built. The system property makes Robolectric bind real services and
        // is cleared in finally so later tests run without it.
        app.getSharedPreferences("ajx_debug", Context.MODE_PRIVATE).edit().putInt("debug", 0).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ActivityController<MainMapActivity> debug = Robolectric.buildActivity(MainMapActivity.class).setup();
            // Idling lets the panel's window be added before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            View panel = debugPanel();

            // The station button opens a StationDetailPage.
            panel.findViewById(R.id.station_btn).performClick();
            assertTrue(top() instanceof StationDetailPage);

            panel.findViewById(R.id.scan_btn).performClick();
            ((ZxingPage) top()).handleResult(new Result(host + "/dev/Scanned.page.js", null, null, BarcodeFormat.QR_CODE));
            // Handing a QR result to the scanner page starts a download of that url through a
            // download page.
            assertTrue(top() instanceof DownloadPage);
            assertEquals(host + "/dev/Scanned.page.js", Ajx3DebugService.download_url);
            waitFor(() -> top() instanceof Ajx3Page && !(top() instanceof StationDetailPage));
            // Deleting the file means the refresh check can only pass if the file is downloaded
            // again.
            new File(app.getFilesDir(), "ajx_download/Scanned.page.js").delete();

            // Refresh goes through a download page again, and the deleted file comes back.
            panel.findViewById(R.id.refresh_btn).performClick();
            assertTrue(top() instanceof DownloadPage);
            waitFor(() -> top() instanceof Ajx3Page);
            assertTrue(new File(app.getFilesDir(), "ajx_download/Scanned.page.js").isFile());

            // Pausing the debug activity removes the panel window.
            debug.pause();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, debugPanel());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
