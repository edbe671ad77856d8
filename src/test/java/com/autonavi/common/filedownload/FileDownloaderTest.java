/*
 * Exercises the FileDownloader singleton against a LocalServer whose /file handler serves CONTENT
 * from the offset in the Range header and queues each Range it receives. Each test records
 * callbacks in an Events queue and checks the tail of the stream as last-progress|terminal-event.
 * It also checks the Range sent, the bytes on disk, and that a repeat download to a path already
 * in flight is refused. The server is closed after every test.
 */
package com.autonavi.common.filedownload;

import static com.autonavi.core.network.LocalServer.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.core.network.LocalServer;
import com.autonavi.core.network.inter.response.BaseResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** FileDownloader against a local server: resume by Range, progress, duplicates, cancel, errors. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Ten bytes keep offsets easy to follow: a resume from 4 is served as 456789.
     */
    private static final String CONTENT = "0123456789";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final LocalServer server = new LocalServer();
    /**
     * Holds the string null when a request carries no Range header.
     */
    private final LinkedBlockingQueue<String> ranges = new LinkedBlockingQueue<>();
    private final FileDownloader downloader = FileDownloader.getInstance();

    public FileDownloaderTest() throws Exception {
        server.on("/file", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Keeps only the digits, so bytes=4- reads as 4.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from >= CONTENT.length()) {
                // An offset at or past the end, such as bytes=10-, gets 416 with no body.
                ex.sendResponseHeaders(416, -1);
            } else {
                LocalServer.reply(ex, range == null ? 200 : 206, CONTENT.substring(from));
            }
        });
    }

    /** Records the callbacks as words: "start", "progress done/total", "finish", "error code/status". */
    static class Events implements FileDownloadCallback {
        /**
         * A blocking queue, so events added on the downloader's side can be polled by the test
         * with a timeout.
         */
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onStart(long contentLength, Map<String, List<String>> headers, int statusCode) {
            events.add("start");
        }

        @Override
        public void onProgressUpdate(long done, long total) {
            events.add("progress " + done + "/" + total);
        }

        @Override
        public void onFinish(BaseResponse response) {
            events.add("finish");
        }

        @Override
        public void onError(int errorCode, int statusCode) {
            events.add("error " + errorCode + "/" + statusCode);
        }

        /** The last event before the download ended, with the progress before it. */
        String end() throws InterruptedException {
            String last = "";
            // last is updated only after an event fails the terminal check, so start, progress
            // 10/10, finish gives progress 10/10|finish, and two seconds without any event give
            // last|none.
            for (String event; (event = events.poll(2, TimeUnit.SECONDS)) != null; last = event) {
                if (event.equals("finish") || event.startsWith("error")) {
                    return last + "|" + event;
                }
            }
            return last + "|none";
        }
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void resumesPartialFileByRangeAndKeepsCompleteOne() throws Exception {
        File file = folder.newFile("bundle.js");
        // Four bytes already on disk make the resume ask for bytes=4-.
        Files.write(file.toPath(), "0123".getBytes(StandardCharsets.UTF_8));

        Events events = new Events();
        downloader.downLoad(get(server.url("/file"), 0), file.getPath(), true, events, true);
        // Reaching 10/10 from a six-byte reply means progress counts the four bytes already on
        // disk as well.
        assertEquals("progress 10/10|finish", events.end());
        assertEquals("bytes=4-", ranges.take());
        assertEquals(CONTENT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // nothing left to fetch: the server answers 416 and the file stays
        Events again = new Events();
        downloader.downLoad(get(server.url("/file"), 0), file.getPath(), true, again, true);
        // Nothing before finish means the 416 led straight to finish, with no start or progress.
        assertEquals("|finish", again.end());
        assertEquals("bytes=10-", ranges.take());
        assertEquals(CONTENT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void duplicateGuardHoldsAcrossCancel() throws Exception {
        CountDownLatch releaseFirst = new CountDownLatch(1);
        CountDownLatch releaseSecond = new CountDownLatch(1);
        server.on("/slow", ex -> {
            // The query tells the server which download it is serving.
            boolean first = ex.getRequestURI().getQuery().equals("1");
            // Announces ten bytes, sends five, then blocks on this download's latch, so the
            // transfer stays open.
            ex.sendResponseHeaders(200, CONTENT.length());
            ex.getResponseBody().write(CONTENT.substring(0, 5).getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            (first ? releaseFirst : releaseSecond).await(2, TimeUnit.SECONDS);
            ex.getResponseBody().write(CONTENT.substring(5).getBytes(StandardCharsets.UTF_8));
        });
        String path = new File(folder.getRoot(), "slow.bin").getPath();
        Events first = new Events();
        downloader.downLoad(get(server.url("/slow?1"), 0), path, false, first, true);
        assertEquals("start", first.events.poll(2, TimeUnit.SECONDS));

        Events duplicate = new Events();
        downloader.downLoad(get(server.url("/slow?1"), 0), path, false, duplicate, true);
        // The duplicate gets only the error, with status 0.
        assertEquals("|error " + FileDownloader.ERROR_DUPLICATE + "/0", duplicate.end());

        // After cancel, the same path is accepted again for a new download.
        downloader.cancel(path);
        Events second = new Events();
        downloader.downLoad(get(server.url("/slow?2"), 0), path, false, second, true);
        assertEquals("start", second.events.poll(2, TimeUnit.SECONDS));
        releaseFirst.countDown(); // the cancelled task reads on, stops and must leave the new entry alone
        // Gives the cancelled task time to wake, stop and clean up before the check below.
        Thread.sleep(300);

        Events third = new Events();
        downloader.downLoad(get(server.url("/slow?2"), 0), path, false, third, true);
        // Still refused, so the cancelled task's cleanup did not clear the running download's
        // entry.
        assertEquals("|error " + FileDownloader.ERROR_DUPLICATE + "/0", third.end());
        // start was already polled, so the cancelled download must have produced neither finish
        // nor error.
        assertTrue(first.events.stream().allMatch(e -> e.startsWith("progress")));
        releaseSecond.countDown();
        assertEquals("progress 10/10|finish", second.end());
        assertEquals(CONTENT, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void httpErrorsAndTimeoutsReachTheCallback() throws Exception {
        server.on("/missing", ex -> LocalServer.reply(ex, 404, "gone"));
        server.on("/stall", ex -> {
            Thread.sleep(1000);
            LocalServer.reply(ex, 200, CONTENT);
        });
        String path = new File(folder.getRoot(), "x.bin").getPath();
        Events missing = new Events();
        downloader.downLoad(get(server.url("/missing"), 0), path, false, missing, true);
        // The HTTP status travels in the second field.
        assertEquals("|error " + FileDownloader.ERROR_NETWORK + "/404", missing.end());

        Events stalled = new Events();
        // A 300 ms timeout against a handler that sleeps 1000 ms must end in code 11 with status
        // 0.
        downloader.downLoad(get(server.url("/stall"), 300), path, false, stalled, true);
        assertEquals("|error 11/0", stalled.end());
    }
}
