// Stand-in for the WA stats server: takes the gzip-compressed line uploads that
// com.wa.base.wa.net.WaNet posts, on 127.0.0.1 for runs and tests, and keeps every line received.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Local stats server. POST / with a gzip body of lines ("lt=ev`ct=push`ev_ct=...") answers 200
 * and stores the lines; a body that is not gzip answers 400.
 */
public final class StatsServer extends LocalServer {
    private final List<String> mLines = new ArrayList<>();
    private int mUploads;

    public StatsServer() throws IOException {
    }

    public StatsServer start() {
        startServing();
        return this;
    }

    public String url() {
        return address() + "/collect";
    }

    /** The lines received so far, in order. */
    public synchronized List<String> lines() {
        return new ArrayList<>(mLines);
    }

    public synchronized int uploads() {
        return mUploads;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            try {
                String text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))), StandardCharsets.UTF_8);
                synchronized (this) {
                    mUploads++;
                    for (String line : text.split("\n")) {
                        if (!line.isEmpty()) {
                            mLines.add(line);
                        }
                    }
                }
                status = 200;
            } catch (IOException e) {
                status = 400;
            }
        }
        byte[] answer = (status == 200 ? "ok" : "bad request").getBytes(StandardCharsets.UTF_8);
        send(exchange, status, null, answer);
    }

}
