/*
 * Drives NetworkClient over AmapNetworkImpl against a fresh LocalServer in each test, using the
 * AjxNetworkClient singleton for the cache case. Asynchronous answers land in a Recorder queue,
 * and Recorder.next() idles Robolectric's main looper between short polls so answers posted to the
 * main thread get delivered. Synchronous sends return the response directly. WatchedGet catches
 * the statistics that the request receives as an IRequestStatusWatcher on completion.
 */
package com.autonavi.core.network;

import static com.autonavi.core.network.LocalServer.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.autonavi.core.network.impl.adapt.AmapNetworkImpl;
import com.autonavi.core.network.impl.http.HTTP;
import com.autonavi.core.network.impl.http.SyncHttpHandler;
import com.autonavi.core.network.impl.http.param.RequestParams;
import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.BaseGetRequest;
import com.autonavi.core.network.inter.request.BaseMultipartRequest;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.statistics.IRequestStatusWatcher;
import com.autonavi.core.network.inter.statistics.RequestStatistics;
import com.autonavi.minimap.ajx.AjxNetworkClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** NetworkClient's jobs against a local server: async, sync, cache, upload, cancel and errors. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /**
     * Queued in place of a null success, because LinkedBlockingQueue refuses null; the cache test
     * receives such a null after a 304.
     */
    private static final Object NOT_MODIFIED = new Object();
    private final LocalServer server = new LocalServer();
    private final NetworkClient client = new NetworkClient(new AmapNetworkImpl());

    public NetworkClientTest() throws Exception {
    }

    /** Records each answer and the thread it came on. */
    static class Recorder implements ResponseCallback<BaseResponse> {
        final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        /**
         * Written on the callback thread and read on the test thread.
         */
        volatile Thread thread;

        @Override
        public void onSuccess(BaseResponse response) {
            thread = Thread.currentThread();
            answers.add(response == null ? NOT_MODIFIED : response);
        }

        @Override
        public void onFailure(BaseRequest request, ResponseException exception) {
            answers.add(exception);
        }

        /** The next answer, running the main looper meanwhile; null after 2 s. */
        Object next() throws InterruptedException {
            // 200 rounds of 10 ms give the 2 s limit.
            for (int i = 0; i < 200; i++) {
                ShadowLooper.idleMainLooper();
                Object answer = answers.poll(10, TimeUnit.MILLISECONDS);
                if (answer != null) {
                    return answer;
                }
            }
            return null;
        }
    }

    /**
     * Records the same way; the first test checks that a callback of this type runs on the main
     * looper's thread.
     */
    static class UiRecorder extends Recorder implements ResponseCallbackOnUi<BaseResponse> {
    }

    static class WatchedGet extends BaseGetRequest implements IRequestStatusWatcher {
        /**
         * Released once when the request completes, so a test can wait for its statistics.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile RequestStatistics statistics;

        WatchedGet(String url) {
            setUrl(url);
        }

        @Override
        public void onRequestComplete(RequestStatistics statistics) {
            this.statistics = statistics;
            done.countDown();
        }
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void asyncAnswerReachesUiCallbackOnMainThread() throws Exception {
        server.on("/hello", ex -> LocalServer.reply(ex, 200, "hello bus"));
        UiRecorder callback = new UiRecorder();
        client.send(get(server.url("/hello"), 0), callback);

        BaseResponse response = (BaseResponse) callback.next();
        assertEquals(200, response.getStatusCode());
        assertEquals("hello bus", response.getResponseBodyString());
        assertSame(Looper.getMainLooper().getThread(), callback.thread);
    }

    @Test
    public void syncSendAnswersAndReportsStatistics() throws Exception {
        server.on("/sync", ex -> LocalServer.reply(ex, 200, "line 1"));
        WatchedGet request = new WatchedGet(server.url("/sync"));

        // The statistics are checked without waiting on done, so they must already be reported
        // when the synchronous send returns.
        BaseResponse response = client.send(request, BaseResponse.class);
        assertEquals("line 1", response.getResponseBodyString());
        assertEquals(HTTP.SUCCESS, request.statistics.result);
        assertEquals(200, request.statistics.statusCode);
    }

    @Test
    public void diskCacheAnswersThenRevalidatesWithEtag() throws Exception {
        LinkedBlockingQueue<String> ifNoneMatch = new LinkedBlockingQueue<>();
        server.on("/cached", ex -> {
            String etag = ex.getRequestHeaders().getFirst("If-None-Match");
            ifNoneMatch.add(String.valueOf(etag));
            if ("\"v1\"".equals(etag)) {
                ex.sendResponseHeaders(304, -1);
            } else {
                ex.getResponseHeaders().add("ETag", "\"v1\"");
                LocalServer.reply(ex, 200, "stations");
            }
        });
        AjxNetworkClient.init(RuntimeEnvironment.getApplication());
        AjxNetworkClient cached = AjxNetworkClient.getInstance();
        Recorder first = new Recorder();
        BaseGetRequest request = get(server.url("/cached"), 0);
        // The first request, with policy 4 and the url as cache key, must be answered by the
        // server and leave the body in the cache.
        request.getCachePolicy().cachePolicy = 4;
        request.getCachePolicy().mCacheKey = request.getUrl();
        cached.send(request, first);
        assertEquals("stations", ((BaseResponse) first.next()).getResponseBodyString());

        Recorder second = new Recorder();
        BaseGetRequest again = get(server.url("/cached"), 0);
        // Policy 3 must answer twice: first from the cache, then with a null success once the
        // server returns 304.
        again.getCachePolicy().cachePolicy = 3;
        again.getCachePolicy().mCacheKey = again.getUrl();
        cached.send(again, second);
        BaseResponse fromCache = (BaseResponse) second.next();
        assertTrue(fromCache.isFromCache());
        assertEquals("stations", fromCache.getResponseBodyString());
        assertSame(NOT_MODIFIED, second.next());
        // The first request carried no If-None-Match, and the second sent the ETag stored from the
        // first answer.
        assertEquals("null", ifNoneMatch.take());
        assertEquals("\"v1\"", ifNoneMatch.take());
    }

    @Test
    public void multipartUploadSendsTheFile() throws Exception {
        // Echoes the request's Content-Type header, a newline, then its raw body.
        server.on("/upload", ex -> LocalServer.reply(ex, 200,
                ex.getRequestHeaders().getFirst("Content-Type") + "\n" + LocalServer.body(ex)));
        File file = File.createTempFile("route", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("line 42".getBytes("UTF-8"));
        }
        BaseMultipartRequest request = new BaseMultipartRequest();
        request.setUrl(server.url("/upload"));
        request.addFileParam("log", file);

        String echo = client.send(request, BaseResponse.class).getResponseBodyString();
        // Takes the text between boundary= (9 characters) and the first newline: for
        // multipart/form-data; boundary=xyz followed by a newline it gives xyz.
        String boundary = echo.substring(echo.indexOf("boundary=") + 9, echo.indexOf('\n'));
        assertTrue(echo.startsWith("multipart/form-data; boundary="));
        assertTrue(echo.contains("--" + boundary + "\nContent-Disposition: form-data; name=\"log\"; filename=\""
                + file.getName() + "\""));
        // The file's bytes must sit between a blank line and the closing boundary, which ends in
        // two dashes.
        assertTrue(echo.contains("\n\nline 42\n--" + boundary + "--"));
    }

    @Test
    public void uploadWhoseSourceFailsMidwayFails() throws Exception {
        server.on("/upload", ex -> LocalServer.reply(ex, 200, LocalServer.body(ex)));
        RequestParams params = new RequestParams();
        // Yields the four bytes of line, then throws on the next read.
        params.setInputStream(new SequenceInputStream(new ByteArrayInputStream("line".getBytes("UTF-8")), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("source gone");
            }
        }), "text/plain");
        try {
            // The source's IOException must reach the caller with its message, instead of the
            // request going out with only the bytes read so far.
            new SyncHttpHandler(server.url("/upload"), "POST", params).sendRequester();
            fail("the first bytes went out as the whole body");
        } catch (IOException expected) {
            assertEquals("source gone", expected.getMessage());
        }
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server.on("/slow", ex -> {
            // Signals that the request reached the server, so the cancel below hits a request in
            // flight.
            arrived.countDown();
            release.await(2, TimeUnit.SECONDS);
            LocalServer.reply(ex, 200, "late");
        });
        WatchedGet request = new WatchedGet(server.url("/slow"));
        Recorder callback = new Recorder();
        client.send(request, callback);
        assertTrue(arrived.await(2, TimeUnit.SECONDS));
        client.cancel(request);
        // Released only after cancel, so the server answers a request already cancelled.
        release.countDown();

        // Completion is still reported to the watcher, and the looper is then idled so any posted
        // answer would be queued before the empty check.
        assertTrue(request.done.await(2, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertNull(callback.answers.poll(100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failuresCarryTheirErrorCodes() throws Exception {
        server.on("/missing", ex -> LocalServer.reply(ex, 404, "no such line"));
        server.on("/stall", ex -> {
            Thread.sleep(1000);
            LocalServer.reply(ex, 200, "too late");
        });
        int closedPort;
        // The port is free again once the socket closes, so a connection to it finds nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Each case pairs a url with the errorCode its failure must carry: the HTTP status for
        // 404, and the codes 11, 13 and 3 for the stalled read, the closed port and the malformed
        // url.
        Object[][] cases = {
                {server.url("/missing"), 404},
                {server.url("/stall"), 11},
                {"http://127.0.0.1:" + closedPort + "/", 13},
                {"not a url", 3},
        };
        for (Object[] c : cases) {
            Recorder callback = new Recorder();
            // Every request gets a 300 ms timeout, well under the stall's 1000 ms sleep.
            client.send(get((String) c[0], 300), callback);
            // The url is the assertion message, which names the case that failed.
            assertEquals(c[0].toString(), c[1], ((ResponseException) callback.next()).errorCode);
        }
    }
}
