// Stand-in for the host of the push messages' images (the lock-screen poster and icon URLs a push
// names): serves the images it holds by path. Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Local image host: a held image answers with its bytes, any other path with 404. */
public final class PushResourceServer extends LocalServer {
    private final Map<String, byte[]> mImages = new HashMap<>();

    public PushResourceServer() throws IOException {
        startServing();
    }

    /** Holds the image under this path ("/poster.png") and returns its URL. */
    public synchronized String put(String path, byte[] image) {
        mImages.put(path, image);
        return address() + path;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        byte[] image;
        synchronized (this) {
            image = mImages.get(exchange.getRequestURI().getPath());
        }
        if (image == null) {
            send(exchange, 404, null, new byte[0]);
        } else {
            send(exchange, 200, "image/png", image);
        }
    }
}
