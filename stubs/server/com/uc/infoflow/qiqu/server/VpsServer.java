// Stand-in for the stream resolver ("VPS", the "v_flvcd_url" setting) that turns an audio or video
// page into the address of its stream: takes the POST body 'V','P','S',<format> + VpsRequest (the
// page URL in uniqueId; the app's crypto stand-in passes it unchanged) and answers four header
// bytes + a VpsResponse whose one segment holds the stream address it computes from the page.
// Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;
import com.uc.base.data.core.ByteString;
import com.uc.infoflow.qiqu.business.vps.proto.VpsRequest;
import com.uc.infoflow.qiqu.business.vps.proto.VpsResponse;
import com.uc.infoflow.qiqu.business.vps.proto.VpsSegment;
import com.uc.infoflow.qiqu.business.vps.proto.VpsUrl;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local stream resolver. A page http://host/path/name resolves to /streams/name.mp3 on this
 * server's host ({@link #streamFor}); a request without a page, or not in the VPS framing, answers
 * code 1.
 */
public final class VpsServer extends LocalServer {
    private static final byte[] MARKER = {'V', 'P', 'S'};
    private final List<String> mPages = new ArrayList<>();

    public VpsServer() throws IOException {
    }

    /** Starts serving; returns the resolver's address, as the "v_flvcd_url" setting holds it. */
    public String start() {
        startServing();
        return address() + "/vps";
    }

    /** The stream address this resolver gives for a page. */
    public String streamFor(String pageUrl) {
        String path = URI.create(pageUrl).getPath();
        return address() + "/streams/" + path.substring(path.lastIndexOf('/') + 1) + ".mp3";
    }

    /** The pages resolved so far, oldest first. */
    public synchronized List<String> pages() {
        return new ArrayList<>(mPages);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        VpsResponse response = new VpsResponse();
        String page = null;
        if (body.length > 4 && Arrays.equals(Arrays.copyOf(body, 3), MARKER)) {
            VpsRequest request = new VpsRequest();
            request.parseFrom(Arrays.copyOfRange(body, 4, body.length));
            page = request.uniqueId == null ? null : request.uniqueId.toString();
        }
        if (page == null || page.isEmpty()) {
            response.code = 1;
        } else {
            synchronized (this) {
                mPages.add(page);
            }
            VpsUrl url = new VpsUrl();
            url.url = ByteString.copyFromUtf8(streamFor(page));
            VpsSegment segment = new VpsSegment();
            segment.urls.add(url);
            response.segments.add(segment);
        }
        byte[] answer = response.toByteArray();
        byte[] framed = new byte[4 + answer.length];
        System.arraycopy(MARKER, 0, framed, 0, 3);
        framed[3] = 2;
        System.arraycopy(answer, 0, framed, 4, answer.length);
        send(exchange, 200, "application/octet-stream", framed);
    }
}
