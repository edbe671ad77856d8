/*
 * Drives VoiceModule the way page scripts call it, on the module fetched from the engine of a
 * fully set-up MainMapActivity. Every JSON string the module sends back is parsed into heard
 * through the result listener, and statuses() reduces that list to its status fields in arrival
 * order. The recognizer takes the text it hears from a system property that each test sets and
 * tearDown clears. Tokens are placed beforehand in the "voice" preferences as a JSON string with
 * token and ExpireTime, in milliseconds, so a test can choose between a cached and an expired one.
 */
package com.autonavi.minimap.ajx.module;

import static com.autonavi.minimap.ajx.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.realtimebus.MainMapActivity;
import com.autonavi.realtimebus.R;
import com.autonavi.realtimebus.voice.VoiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The voice module as JS calls it, on the speech stand-in that hears speech.stub.text. */
@RunWith(RobolectricTestRunner.class)
public class VoiceModuleTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences the module writes fetched tokens back to, as the last test checks by
     * reading "voicetoken" after a fetch.
     */
    private final SharedPreferences tokens = app.getSharedPreferences("voice", Context.MODE_PRIVATE);
    /**
     * Filled on whatever thread the listener runs on; tests poll it with waitFor rather than
     * reading it straight after startspeak.
     */
    private final List<JSONObject> heard = new ArrayList<>();
    private MainMapActivity map;
    private VoiceModule voice;

    @Before
    public void setUp() {
        map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        // The module instance is looked up per page context, so it must come from the AjxView
        // inside this activity for permission results to reach it.
        voice = Ajx.getInstance().getModuleIns(((AjxView) map.findViewById(R.id.ajxview)).getAjxContext(), "VoiceModule");
        voice.setAjxVoiceResultListener(args -> heard.add(JSON.parseObject((String) args[0])));
    }

    @After
    public void tearDown() {
        // Without clearing, a later test in the same JVM would hear the previous test's text.
        System.clearProperty(SpeechRecognizerWithRecorder.HEARD_TEXT_PROPERTY);
    }

    private List<String> statuses() {
        return heard.stream().map(j -> j.getString("status")).collect(Collectors.toList());
    }

    private void cacheToken(String token, long expireTime) {
        // The JSON is built by concatenation, so the token must hold no quote;
        // cacheToken("cached", now + 60000) stores {"token":"cached","ExpireTime":now+60000}.
        tokens.edit().putString("voicetoken", "{\"token\":\"" + token + "\",\"ExpireTime\":" + expireTime + "}").commit();
    }

    @Test
    public void heardTextAndItsFirstNumberReachJsFromOneRecogniser() throws Exception {
        // Granting up front lets startspeak begin recognizing at once instead of waiting for a
        // permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        cacheToken("cached", System.currentTimeMillis() + 60000);
        System.setProperty(SpeechRecognizerWithRecorder.HEARD_TEXT_PROPERTY, "去5路和12路");
        voice.startspeak();
        waitFor(() -> statuses().contains("RecognitionCompleted"));
        // The pause and idle let any late messages land, so the counts below would catch a second
        // recognizer sending its own start or completion.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> statuses = statuses();
        assertEquals("RecognitionStart", statuses.get(0));
        assertEquals(1, statuses.stream().filter("RecognitionStart"::equals).count());
        assertEquals(1, statuses.stream().filter("RecognitionCompleted"::equals).count());
        // The next-to-last message is the partial result, one character short of the full text;
        // the final one carries the whole text and the first number in it, 5 rather than 12.
        assertEquals("去5路和12", heard.get(statuses.size() - 2).getString("result"));
        JSONObject end = heard.get(statuses.size() - 1);
        assertEquals("去5路和12路", end.getString("result"));
        assertEquals("5", end.getString("number"));

        heard.clear();
        // Stopping straight after starting must suppress every result, even across ten seconds of
        // idled main-looper time.
        voice.startspeak();
        voice.stoptspeak();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void recordAudioGrantStartsTheWaitingRecognition() throws Exception {
        System.setProperty(SpeechRecognizerWithRecorder.HEARD_TEXT_PROPERTY, "12路");
        PageModulesTest.Answers permission = new PageModulesTest.Answers();
        // Without the grant, this check answers 0, the first entry of the list asserted at the
        // end.
        voice.checkRecordAudioPermission(permission);
        voice.startspeak();
        // startspeak is held back while the permission is missing, so nothing has been heard yet.
        assertTrue(heard.isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED for each requested
        // permission, and the module then runs the recognition it held back.
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        waitFor(() -> statuses().contains("RecognitionCompleted"));
        assertEquals("12", heard.get(heard.size() - 1).getString("number"));

        voice.checkRecordAudioPermission(permission);
        voice.requestRecordAudioPermission(permission);
        // Answers accumulate over the whole test: 0 from the check before the grant, 1 from the
        // check after it, then "success" from the request.
        assertEquals(java.util.Arrays.asList(0, 1, "success"), permission);
    }

    @Test
    public void tokenComesFromTheCacheUntilItExpires() throws Exception {
        cacheToken("cached", System.currentTimeMillis() + 60000);
        PageModulesTest.Answers js = new PageModulesTest.Answers();
        // A token still valid for a minute is answered from the cache, with exactly one reply.
        voice.getToken(js);
        Thread.sleep(100);
        assertEquals(1, js.size());
        assertEquals("cached", JSON.parseObject((String) js.get(0)).getString("token"));

        // Expired by one millisecond, so the module must fetch a new token.
        cacheToken("expired", System.currentTimeMillis() - 1);
        js.clear();
        voice.getToken(js);
        waitFor(() -> !js.isEmpty());
        JSONObject fresh = JSON.parseObject((String) js.get(0));
        // A fetched token is answered with code 1 and then written back to the cache with an
        // expiry still in the future.
        assertEquals(1, fresh.getIntValue("code"));
        assertNotEquals("expired", fresh.getString("token"));
        JSONObject cached = JSON.parseObject(tokens.getString("voicetoken", null));
        assertEquals(fresh.getString("token"), cached.getString("token"));
        assertTrue(cached.getLongValue("ExpireTime") > System.currentTimeMillis());
    }

    @Test
    public void textWithoutANumberFailsAndClosesEvenAfterTheManagerWasDestroyed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        cacheToken("cached", System.currentTimeMillis() + 60000);
        System.setProperty(SpeechRecognizerWithRecorder.HEARD_TEXT_PROPERTY, "去西单");
        // Destroying the shared manager first shows that the module still reports and closes a
        // recognition afterwards.
        VoiceManager.getInstance().destroy();

        voice.startspeak();
        waitFor(() -> statuses().contains("RecognitionFailed"));
        // Text without any digit ends in RecognitionFailed, never in RecognitionCompleted.
        assertTrue(!statuses().contains("RecognitionCompleted"));
        // The close message arrives only after looper time passes, so three seconds are idled
        // before it is expected last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("RecognitionClose", statuses().get(statuses().size() - 1));
    }
}
