package com.autonavi.core.network;

import com.autonavi.core.network.inter.request.BaseGetRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** An HTTP server on 127.0.0.1 that the network tests start, one handler per path. */
public class LocalServer implements AutoCloseable {
    public interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each blocking handler its own thread, so a handler waiting on a
        // latch or sleeping does not delay other requests.
        server.setExecutor(executor);
        server.start();
    }

    public LocalServer on(String path, Handler handler) {
        // The query is not part of the path, so /slow also serves /slow?1, and registering the
        // same path twice throws IllegalArgumentException.
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception ignored) {
                // the client gave up (timeout, cancel)
            } finally {
                // Closed in finally so the exchange ends even when the handler threw.
                exchange.close();
            }
        });
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A GET of the url with the given connect and read timeout in ms (0: the engine's own). */
    public static BaseGetRequest get(String url, int timeout) {
        BaseGetRequest request = new BaseGetRequest() {
            @Override
            public int getTimeout() {
                return timeout;
            }
        };
        request.setUrl(url);
        return request;
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Length -1 tells HttpServer there is no body, whereas 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
        // shutdownNow interrupts handlers still blocked in sleeps or latch waits.
        executor.shutdownNow();
    }
}
