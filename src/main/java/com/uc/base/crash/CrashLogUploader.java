/*
 * Streams one file as a POST body with log-name and product headers and reports whether the server
 * accepted it; an I/O failure, a missing file or an empty URL returns false instead of throwing.
 */
package com.uc.base.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a log file to the log server as the body of a POST request.
 */
public final class CrashLogUploader {

    private CrashLogUploader() {
    }

    /** True when the server answered 2xx. */
    public static boolean upload(File file, String name, String url, String product) {
        if (file == null || !file.isFile() || url == null || url.length() == 0) {
            return false;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Only the last path segment is sent, so a name like "logs/a.log" goes out as "a.log";
            // a null name falls back to the file's own name.
            conn.setRequestProperty("X-Log-Name", new File(name == null ? file.getName() : name)
                    .getName());
            conn.setRequestProperty("X-Product", product == null ? "" : product);
            OutputStream out = conn.getOutputStream();
            in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            // Copies the file in 4 KB chunks until read reports the end of the file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Closing the output finishes the body before the response code is read.
            out.close();
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            // The connection is released whatever the outcome, including after a caught failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
