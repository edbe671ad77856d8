/*
 * Calls the network module's request as a page would, against a LocalServer, and checks the status
 * and body array that reaches the JS callback. The constructor initialises AjxNetworkClient with
 * the application, registers ModuleNetwork, then builds the instance for the JS name "network"
 * with an application-returning page context. Callbacks add to a blocking queue, and answer()
 * alternates idling the main looper with short polls until an answer arrives or two seconds pass.
 */
package com.autonavi.minimap.ajx.module;

import static org.junit.Assert.assertEquals;

import com.autonavi.core.network.LocalServer;
import com.autonavi.minimap.ajx.AjxNetworkClient;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The JS network module as a page calls it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ModuleNetworkTest {
    private final LocalServer server = new LocalServer();
    /**
     * A LinkedBlockingQueue, so the callback can add from whichever thread it runs on while the
     * test thread polls.
     */
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final ModuleNetwork module;

    public ModuleNetworkTest() throws Exception {
        AjxNetworkClient.init(RuntimeEnvironment.getApplication());
        Ajx.getInstance().registerModule(ModuleNetwork.class);
        // IAjxContext is used as a lambda whose only job here is to supply the application.
        IAjxContext page = RuntimeEnvironment::getApplication;
        module = Ajx.getInstance().getModuleIns(page, "network");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** What JS receives, waited for while the main looper runs; "none" after 2 s. */
    private String answer() throws InterruptedException {
        // 200 rounds of at most 10 ms each give the two-second limit.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            String answer = answers.poll(10, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        return "none";
    }

    @Test
    public void postFromJsAnswersStatusAndBody() throws Exception {
        // Echoes method, X-City header and body with status 201, so one answer proves all three
        // were sent.
        server.on("/echo", ex -> LocalServer.reply(ex, 201,
                ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-City") + " " + LocalServer.body(ex)));
        // Headers go in as a JSON string; the body is the raw string "line=300".
        module.request(server.url("/echo"), "POST", "{\"X-City\":\"110000\"}", "line=300",
                args -> answers.add(Arrays.toString(args)));
        assertEquals("[201, POST 110000 line=300]", answer());
    }

    @Test
    public void failuresAnswerStatusOrZero() throws Exception {
        server.on("/missing", ex -> LocalServer.reply(ex, 404, "no such line"));
        module.request(server.url("/missing"), "GET", "", null, args -> answers.add(Arrays.toString(args)));
        // A 404 answers its status with an empty body, not the server's text.
        assertEquals("[404, ]", answer());
        module.request("not a url", "GET", null, null, args -> answers.add(Arrays.toString(args)));
        // A URL that cannot be parsed answers status 0 with an empty body.
        assertEquals("[0, ]", answer());
    }
}
