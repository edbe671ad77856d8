/*
 * Builds MainMapActivity with Robolectric, takes the context of its page's AjxView, and looks
 * modules up by their JS names in that context. Each test calls module methods as the page's JS
 * would and checks started intents, clipboard, toasts, log lines or the values passed to an
 * Answers callback. The adcode test points RESTUrlConfig's host at a LocalWebService and restores
 * it in a finally block.
 */
package com.autonavi.minimap.ajx.module;

import static com.autonavi.minimap.ajx.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.restapi.RESTUrlConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.realtimebus.MainMapActivity;
import com.autonavi.realtimebus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import webservice.LocalWebService;

/** The intent, util, analytics and log modules as the home page's JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class PageModulesTest {

    /** What JS receives. */
    static class Answers extends ArrayList<Object> implements JsFunctionCallback {
        @Override
        public void callback(Object... args) {
            // Only the first argument is kept, so callbacks passing more lose the rest.
            add(args[0]);
        }
    }

    private ActivityController<MainMapActivity> controller;
    private MainMapActivity map;
    private IAjxContext page;

    @Before
    public void setUp() {
        // setup() runs the lifecycle through resume, so the AjxView exists before findViewById.
        controller = Robolectric.buildActivity(MainMapActivity.class).setup();
        map = controller.get();
        page = ((AjxView) map.findViewById(R.id.ajxview)).getAjxContext();
    }

    private <T> T module(String name) {
        return Ajx.getInstance().getModuleIns(page, name);
    }

    @Test
    public void laterLaunchIntentReachesTheRegisteredCallbackAndJavaFindsModulesByJsName() throws Exception {
        Answers js = new Answers();
        ((IntentModule) module("IntentModule")).registerIntent(js);
        // A later intent, delivered through newIntent to the running activity, reaches the
        // callback registered before it.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("realtimebus://line?id=110100012")).putExtra("from", "push"));

        // The intent arrives as a JSON string holding the URI and each extra by its key.
        JSONObject intent = new JSONObject((String) js.get(0));
        assertEquals("realtimebus://line?id=110100012", intent.getString("uri"));
        assertEquals("push", intent.getString("from"));
        AjxModuleManager modules = AjxModuleManager.getInstance();
        // AjxModuleManager also finds module instances by Java class, not only by JS name.
        assertTrue(modules.getJsModule(LogcatModule.class) instanceof LogcatModule);
        assertTrue(modules.getJsModule(UTModule.class) instanceof UTModule);
    }

    @Test
    public void utilModuleOpensSettingsAndUrlsAndTellsTheVersion() {
        UtilModule util = module("util_module");
        util.popGPSSettingDialog();
        // The GPS dialog call starts the system location settings screen directly.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
        util.openUrl("https://example.org/bus?line=12");
        Intent view = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/bus?line=12", view.getDataString());
        Answers version = new Answers();
        util.getVersionName(version);
        // The version name is answered through the callback as a string.
        assertEquals("1.0", version.get(0));

        // no app handles the scheme: nothing opens, and the page goes on
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an
        // unresolved scheme, so this line passes only if openUrl handles it, and no activity is
        // recorded.
        util.openUrl("nosuchapp://open");
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void openWechatCopiesTheTextAndToastsWhenWechatIsMissing() {
        UtilModule util = module("util_module");
        util.openWechat("12路 西单");
        // With checks off the start is recorded, targeting the com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(map).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        util.openWechat("5路 王府井");
        ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the start fails, the text is still on the clipboard, so it is copied whether or not
        // the app opens.
        assertEquals("5路 王府井", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("检查到您手机没有安装微信，请安装后使用该功能"));
    }

    @Test
    public void checkAdcodeAsksTheWebServiceAndAnswersAnInvalidCodeAtOnce() throws Exception {
        LocalWebService service = new LocalWebService(LocalWebService.DATA_FILE);
        // start(0) picks a free port and returns it; the host property sends REST requests there.
        System.setProperty(RESTUrlConfig.HOST_PROPERTY, "http://127.0.0.1:" + service.start(0));
        try {
            UtilModule util = module("util_module");
            Answers beijing = new Answers();
            Answers lhasa = new Answers();
            util.checkCityCode("110000", beijing);
            util.checkCityCode("540100", lhasa);
            // Both valid-format codes go to the service and answer later, so the test waits while
            // the main looper runs.
            waitFor(() -> !beijing.isEmpty() && !lhasa.isEmpty());
            assertEquals(Boolean.TRUE, beijing.get(0));
            assertEquals(Boolean.FALSE, lhasa.get(0));

            Answers invalid = new Answers();
            util.checkCityCode("beijing", invalid);
            // A non-numeric code is answered false at once, with no request and no wait.
            assertEquals(Boolean.FALSE, invalid.get(0));
        } finally {
            // Stopping requests, clearing the host and stopping the service keeps them from
            // leaking into later tests.
            RequestManager.stop();
            System.clearProperty(RESTUrlConfig.HOST_PROPERTY);
            service.stop();
        }
    }

    @Test
    public void utModuleSendsControlAndCustomHitsAndSkipsPages() {
        UTModule ut = module("ut_module");
        ut.skipPage();
        // The control name "Page_home_search" is logged as "search", without the page prefix, and
        // the JSON arguments are logged as key=value pairs.
        ut.controlHitEvent("Page_home", "Page_home_search", null, "a2l0k.home.search", "{\"line\":\"12\"}");
        ut.customHitEvent("Page_home", "voice_open", "{\"from\":\"button\"}");

        List<String> logs = ShadowLog.getLogsForTag("UTAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logs.contains("skipPage " + map));
        assertTrue(logs.stream().anyMatch(l -> l.startsWith("send ") && l.contains("page=Page_home")
                && l.contains("control=search") && l.contains("line=12")));
        // The spm string is passed on as the next page's spm-url property.
        assertTrue(logs.contains("updateNextPageProperties {spm-url=a2l0k.home.search}"));
        assertTrue(logs.stream().anyMatch(l -> l.startsWith("send ") && l.contains("event=voice_open")
                && l.contains("page=Page_home") && l.contains("from=button")));
    }
}
