// Base of the local stand-in servers (stubs/server): an HTTP server on 127.0.0.1 at a free port,
// with the body reading and answering that every stand-in does.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A stand-in server: subclasses answer every request in {@link #handle}. */
abstract class LocalServer {
    private final HttpServer mServer;

    LocalServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    void startServing() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    String address() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers with this status and body; a null type sends no Content-Type. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
