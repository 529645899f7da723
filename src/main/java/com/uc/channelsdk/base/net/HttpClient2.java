/*
 * execute loops over executeOnce, which opens one HttpURLConnection per try, writes the body as
 * UTF-8 for a POST, and reads the whole answer into an HttpResponse2. Only a thrown exception
 * leads to another try, so a 404 or 500 status comes back as a response at once, with no retry.
 */
package com.uc.channelsdk.base.net;

import com.uc.channelsdk.base.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs an HttpRequest2 over HttpURLConnection on the calling thread. A request that fails with
 * an I/O error is tried again up to retryCount times; null means no answer at all.
 */
public final class HttpClient2 {

    private HttpClient2() {
    }

    public static HttpResponse2 execute(HttpRequest2 request) {
        // The bound is inclusive: retryCount 2 gives three tries, and 0 or any negative count
        // gives one.
        for (int i = 0; i <= Math.max(0, request.retryCount); i++) {
            try {
                return executeOnce(request);
            } catch (Exception e) {
                LogUtils.errorWithThrowable("ChannelSDK", "http request failed " + request.url, e);
            }
        }
        return null;
    }

    private static HttpResponse2 executeOnce(HttpRequest2 request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            if (request.method == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                // A null body is sent as zero bytes, still as a POST.
                out.write(request.body == null ? new byte[0] : request.body.getBytes("UTF-8"));
                out.close();
            }
            HttpResponse2 response = new HttpResponse2();
            response.code = conn.getResponseCode();
            // getInputStream throws for status 400 and above, so those read the error stream
            // instead; when that is null, content stays null.
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                response.content = bytes.toString("UTF-8");
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
