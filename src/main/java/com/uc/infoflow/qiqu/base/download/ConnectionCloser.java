package com.uc.infoflow.qiqu.base.download;

import com.uc.infoflow.qiqu.base.download.net.Connection;

import java.io.Closeable;
import java.io.InputStream;

/**
 * Closes connections and streams quietly: null is skipped and a failure to close is ignored, as
 * the callers close in cleanup paths.
 */
public final class ConnectionCloser {
    private ConnectionCloser() {
    }

    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (RuntimeException e) {
                // already closed or broken; nothing left to release
            }
        }
    }

    public static void closeConnection(Connection connection) {
        close(connection);
    }

    public static void closeStream(Closeable stream) {
        safeClose(stream);
    }

    public static void closeInputStream(InputStream stream) {
        safeClose(stream);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // closing in cleanup; the stream is unusable either way
            }
        }
    }
}
