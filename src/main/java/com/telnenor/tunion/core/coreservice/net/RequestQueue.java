/*
 * Sends union requests over HttpURLConnection one at a time on a single worker thread and brings
 * each outcome back to the main looper. add queues the request. perform opens the connection, sets
 * the headers, writes a POST body, and reads the status, the body and the first value of each
 * header into a NetworkResponse. The request parses 2xx answers itself, and anything else becomes
 * an error Response. The cancel flag is checked only on the main thread just before delivery, so a
 * request cancelled in flight is still sent, but its listeners hear nothing.
 */
package com.telnenor.tunion.core.coreservice.net;

import android.os.Handler;
import android.os.Looper;

import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.support.BaseJsonRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs union requests on a worker thread over HttpURLConnection and hands their answers back on
 * the main thread.
 */
public final class RequestQueue {
    /**
     * A single thread, so requests run strictly in the order they were added, and a slow request
     * delays every one behind it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the same request at once, so the caller can cancel it before its answer arrives.
     */
    public BaseJsonRequest add(final BaseJsonRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = perform(request);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel made at any time before this check suppresses both the result
                        // callback and the error callback.
                        if (request.isCanceled()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            request.dispatchResponse(response.result);
                        } else {
                            request.deliverError(response.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    static Response perform(BaseJsonRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Method 1 is POST; every other value, including 0, is sent as GET.
            connection.setRequestMethod(request.getMethod() == 1 ? "POST" : "GET");
            Iterator it = request.getHeaders().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            byte[] body = request.getBody();
            // A body is written only for POST, so a GET request never sends one, even when getBody
            // returns bytes.
            if (request.getMethod() == 1 && body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null;
            // readAll then returns an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = readAll(in);
            Map headers = new HashMap();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // Skips the status-line entry, whose key is null, and keeps only the first value
                // of a repeated header.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            NetworkResponse networkResponse = new NetworkResponse(status, data, headers);
            // Statuses outside 2xx, such as 304 or 404, skip parsing and become errors that carry
            // the raw response, so the error listener can still read the status and body.
            if (status < 200 || status >= 300) {
                return Response.error(new Requirement(networkResponse));
            }
            return request.dispatchParse(networkResponse);
        } catch (IOException e) {
            // Any I/O failure, including a 15-second connect or read timeout, becomes an error
            // with no network response attached.
            return Response.error(new Requirement(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
