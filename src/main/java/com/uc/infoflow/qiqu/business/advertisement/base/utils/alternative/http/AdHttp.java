/*
 * Runs a GET on ThreadManager's background thread and reports to the listener in order:
 * onStatusMessage once a status arrives, then onBodyReceived with the whole body for a 2xx status,
 * or onError when the URL is malformed or an IOException occurs. The connection is disconnected in
 * finally whether the request succeeds or fails.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plain HTTP GET for the ad module (requests and feedback reports), run on a background thread;
 * the listener hears the status line and the body.
 */
public final class AdHttp {
    private AdHttp() {
    }

    public static void get(final String url, final IAdHttpListener listener) {
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                request(url, listener);
            }
        });
    }

    static void request(String url, IAdHttpListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request and waits for the status, so a 15s connect or read
            // timeout surfaces here as an IOException.
            int status = connection.getResponseCode();
            // The protocol passed on is always the literal HTTP/1.1, not the server's actual
            // version.
            listener.onStatusMessage("HTTP/1.1", status, connection.getResponseMessage());
            if (status >= 200 && status < 300) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                byte[] body = out.toByteArray();
                listener.onBodyReceived(body, body.length);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay ahead of
            // the IOException one to keep its own error code.
            listener.onError(AdError.FEED_BACK_CONNECTION_ERROR_MALFORMED_URL_EXCEPTION);
        } catch (IOException e) {
            listener.onError(AdError.CONNECTION_ERROR_RESPONSE_CODE_IO_EXCEPTION);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
