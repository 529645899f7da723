/*
 * Implements an HTTP client connection over a plain Socket and records metrics about its traffic
 * into a TagMetricsTracker. The constructor registers that tracker with the session through a
 * MetricsRouter. bind must come first: it configures the socket and wraps it in input and output
 * buffers that count received and sent bytes. A request then goes out through sendRequestHeader
 * and flush, which records the flush time. readResponseHeaders parses the status line and headers,
 * and reports the round-trip time as the time since that flush. close flushes and shuts the socket
 * down gracefully, while shutdown just closes it.
 */
package com.uc.base.net.connection;

import com.uc.base.net.util.Buffer;
import com.uc.base.net.util.DateFormatUtil;
import com.uc.base.net.adaptor.DebugLog;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.adaptor.NetSession;
import com.uc.base.net.metrics.HttpConnectionMetricsType;
import com.uc.base.net.metrics.MetricsRouter;
import com.uc.base.net.metrics.TagMetricsTracker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.text.Format;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.http.HttpConnection;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.impl.entity.EntitySerializer;
import org.apache.http.impl.entity.StrictContentLengthStrategy;
import org.apache.http.impl.io.HttpRequestWriter;
import org.apache.http.impl.io.SocketInputBuffer;
import org.apache.http.impl.io.SocketOutputBuffer;
import org.apache.http.io.HttpMessageWriter;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;

final class MetricsHttpConnection implements HttpConnection, HttpInetConnection {
    /**
     * These limits are read in bind, where -1 is the default. They are only enforced when greater
     * than 0.
     */
    private int maxHeaderCount;
    private int maxLineLength;
    /**
     * Volatile so that shutdown and close on one thread are seen by isOpen and assertOpen on
     * another.
     */
    private volatile boolean open;
    MetricsInputBuffer inputBuffer = null;
    MetricsOutputBuffer outputBuffer = null;
    private HttpMessageWriter requestWriter = null;
    TagMetricsTracker metrics = null;
    /**
     * Set by each doFlush, and used by readResponseHeaders to compute the round-trip time.
     */
    private long lastFlushTime = 0;
    private Socket socket;

    /** Entity serializer using a strict content length strategy. */
    final EntitySerializer entitySerializer;

    public MetricsHttpConnection(NetSession session) {
        this.socket = null;
        entitySerializer = new EntitySerializer(new StrictContentLengthStrategy());
        // A single tracker, keyed by the session's host key, is shared by this connection and both
        // buffers created in bind.
        metrics = new TagMetricsTracker(session.getHostKey());
        session.setConnectionMetrics(new MetricsRouter(metrics));
    }

    /**
     * Binds this connection to the given {@link Socket}.
     */
    @SneakyThrows
    public final void bind(Socket socket, HttpParams params) throws IOException {
        if (socket == null) {
            throw new IllegalArgumentException("Socket may not be null");
        }
        if (this.open) {
            throw new IllegalStateException("Connection is already open");
        }
        socket.setTcpNoDelay(HttpConnectionParams.getTcpNoDelay(params));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));

        int linger = HttpConnectionParams.getLinger(params);
        // A negative linger leaves the socket default untouched. A value of 0 disables lingering,
        // and for example 5 enables it for 5 seconds.
        if (linger >= 0) {
            socket.setSoLinger(linger > 0, linger);
        }
        this.socket = socket;

        int buffersize = HttpConnectionParams.getSocketBufferSize(params);
        // Both buffers use the same size and report into the same tracker. They replace any
        // buffers from an earlier bind.
        this.inputBuffer = new MetricsInputBuffer(socket, buffersize, params, metrics);
        this.outputBuffer = new MetricsOutputBuffer(socket, buffersize, params, metrics);
        this.maxHeaderCount = params.getIntParameter(CoreConnectionPNames.MAX_HEADER_COUNT, -1);
        this.maxLineLength = params.getIntParameter(CoreConnectionPNames.MAX_LINE_LENGTH, -1);
        this.requestWriter = new HttpRequestWriter(this.outputBuffer, null, params);
        // The connection is marked open only after every buffer and the writer exist, so
        // assertOpen-guarded calls never see them unset.
        this.open = true;
    }

    @SneakyThrows
    public final void close() throws IOException {
        if (this.open) {
            // The flag is cleared first so that isOpen and assertOpen already report closed.
            // doFlush does not check the flag, so pending output is still written.
            this.open = false;
            this.doFlush();
            try {
                try {
                    this.socket.shutdownOutput();
                } catch (IOException ignore) {
                }
                try {
                    this.socket.shutdownInput();
                } catch (IOException ignore) {
                }
            } catch (UnsupportedOperationException ignore) {
            }
            this.socket.close();
        }
    }

    @SneakyThrows
    public final void shutdown() {
        // Unlike close, does not flush: buffered output is discarded and the socket is closed at
        // once.
        this.open = false;
        Socket tmpsocket = this.socket;
        if (tmpsocket != null) {
            tmpsocket.close();
        }
    }

    public final boolean isOpen() {
        // Requires the flag, a bound socket and a connected socket, so this is false before bind
        // even on a fresh instance.
        return this.open && this.socket != null && this.socket.isConnected();
    }

    public final InetAddress getLocalAddress() {
        return this.socket != null ? this.socket.getLocalAddress() : null;
    }

    public final int getLocalPort() {
        return this.socket != null ? this.socket.getLocalPort() : -1;
    }

    public final InetAddress getRemoteAddress() {
        if (this.socket != null) {
            // Each call also records the remote host address in the metrics, so callers such as
            // toString report it too.
            metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_REMOTE_ADDRESS, this.socket.getInetAddress()
                .getHostAddress());
            return this.socket.getInetAddress();
        } else {
            return null;
        }
    }

    public final int getRemotePort() {
        if (this.socket != null) {
            // Each call also records the remote port in the metrics as a string.
            metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_REMOTE_PORT, String.valueOf(this.socket.getPort()));
            return this.socket.getPort();
        } else {
            return -1;
        }
    }

    public final void setSocketTimeout(int timeout) {
        // Throws IllegalStateException if the connection is not open. A SocketException from the
        // socket is ignored.
        this.assertOpen();
        if (this.socket != null) {
            try {
                this.socket.setSoTimeout(timeout);
            } catch (SocketException ignore) {
            }
        }
    }

    public final int getSocketTimeout() {
        // Returns -1 when no socket is bound or the socket reports an error.
        int timeout = -1;
        if (this.socket != null) {
            try {
                timeout = this.socket.getSoTimeout();
            } catch (SocketException ignore) {
            }
        }
        return timeout;
    }

    @SneakyThrows
    private void doFlush() {
        // Writes out the buffered output and stamps the flush time. The timestamp is also recorded
        // as a formatted start time, so the round-trip time measured later begins here.
        this.outputBuffer.flush();
        lastFlushTime = System.currentTimeMillis();
        Date now = new Date(lastFlushTime);
        Format dateFormat = DateFormatUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_RTT_START_TIME, dateFormat.format(now));
    }

    public final void flush() {
        this.assertOpen();
        try {
            // Reaches into HttpCore's AbstractSessionInputBuffer by field name. Setting bufferpos
            // and bufferlen to 0 and clearing linebuffer makes any unread input look consumed, so
            // the next read goes to the socket. If reflection fails, the reset is skipped and the
            // flush still runs.
            Class<?> _class = Class.forName("org.apache.http.impl.io.AbstractSessionInputBuffer");
            Field bufferisposField = _class.getDeclaredField("bufferpos");
            bufferisposField.setAccessible(true);
            bufferisposField.set(this.inputBuffer, 0);

            Field bufferField = _class.getDeclaredField("bufferlen");
            bufferField.setAccessible(true);
            bufferField.set(this.inputBuffer, 0);

            Field linebufferField = _class.getDeclaredField("linebuffer");
            linebufferField.setAccessible(true);
            ByteArrayBuffer linebuffer = (ByteArrayBuffer)linebufferField.get(this.inputBuffer);
            linebuffer.clear();
        } catch (Throwable e) {
        }
        this.doFlush();
    }

    @SneakyThrows
    public final void sendRequestHeader(HttpRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("HTTP request may not be null");
        }
        this.assertOpen();
        // Writes the request line and headers into the output buffer; nothing reaches the socket
        // until flush.
        this.requestWriter.write(request);
        metrics.reportIncrease(HttpConnectionMetricsType.METRICS_TYPE_REQUEST_COUNT);
    }

    @SneakyThrows
    public final StatusLine readResponseHeaders(Headers passedHeaders) {
        this.assertOpen();
        CharArrayBuffer linebuffer = new CharArrayBuffer(64);
        long start = System.currentTimeMillis();
        DebugLog.log("before readline: " + start);
        // A return of -1 means the peer closed the stream before sending any status line.
        if (this.inputBuffer.readLine(linebuffer) == -1) {
            // A false end of the stream has been reached
            throw new NoHttpResponseException("The target server failed to respond");
        }
        DebugLog.log("after readline: " + (System.currentTimeMillis() - start));
        // Measured from the last doFlush; for example, a flush at 1000 ms and a status line at
        // 1180 ms report "180".
        metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_RTT_TIME,
            String.valueOf(System.currentTimeMillis() - lastFlushTime));
        // Create the status line from the status string
        StatusLine statusline = BasicLineParser.DEFAULT.parseStatusLine(linebuffer, new ParserCursor(0,
            linebuffer.length()));
        DebugLog.log("read: " + statusline);
        /** Allocated a local header reference*/
        Headers headers = passedHeaders;
        int statusCode = statusline.getStatusCode();

        //读头
        CharArrayBuffer current = null;
        CharArrayBuffer previous = null;
        int count = 0;
        for (;;) {
            if (current == null) {
                current = new CharArrayBuffer(64);
            } else {
                current.clear();
            }
            int l = inputBuffer.readLine(current);
            // Stops at end of stream or at the empty line that ends the header block.
            if (l == -1 || current.length() <= 0) {
                break;
            }
            // Check for folded headers first
            // Detection algorithm: all headers which continue
            // on the next line must start with a tab or a space
            if ((current.charAt(0) == ' ' || current.charAt(0) == '\t') && previous != null) {
                // we have more than one value on the continuation line!
                int i = 0, len = current.length();

                // cut off all leading white spaces from the line
                for (; i < len; i++) {
                    char ch = current.charAt(i);
                    if (ch != ' ' && ch != '\t') {
                        break;
                    }
                }
                // The joined length counts the single space and the continuation without its
                // leading whitespace. For example, previous of length 10 and current "  abc" (i =
                // 2) give 10 + 1 + 3 = 14.
                if (maxLineLength > 0
                    && previous.length() + 1 + current.length() - i > maxLineLength) {
                    throw new IOException("Maximum line length limit exceeded");
                }

                previous.append(' ');
                previous.append(current, i, current.length() - i);
            } else {
                // A header is emitted only when the next one starts, so continuation lines can
                // first be appended to it. Its backing array is passed together with the used
                // length.
                if (previous != null) {
                    Buffer h = new Buffer(previous.length());
                    h.append(previous.buffer(), previous.length());
                    headers.addHeader(h);
                }
                previous = current;
                current = null;
                // Only lines that are not continuations count. With a limit of 3, the third such
                // line throws.
                count++;
            }
            if (maxHeaderCount > 0 && count >= maxHeaderCount) {
                throw new IOException("Maximum header count exceeded");
            }
        }

        // The last header has no following line to trigger its emission, so it is flushed here.
        if (previous != null) {
            Buffer h = new Buffer(previous.length());
            h.append(previous.buffer(), previous.length());
            headers.addHeader(h);
        }
        // Interim 1xx responses such as 100 Continue are not counted as responses.
        if (statusCode >= HttpStatus.SC_OK) {
            metrics.reportIncrease(HttpConnectionMetricsType.METRICS_TYPE_RESPONSE_COUNT);
        }
        return statusline;
    }

    @Deprecated
    public final HttpConnectionMetrics getMetrics() {
        return null;
    }

    public final boolean isStale() {
        this.assertOpen();
        try {
            // Probes for data with a 1 ms wait. Only an IOException marks the connection stale;
            // whether data actually arrived is not used.
            this.inputBuffer.isDataAvailable(1);
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Asserts that this connection is open.
     */
    final void assertOpen() {
        if (!this.open) {
            throw new IllegalStateException("Connection is not open");
        }
    }

    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getSimpleName()).append("[");
        // Prints the remote port when open, for example "MetricsHttpConnection[443]", and
        // otherwise "MetricsHttpConnection[closed]".
        if (isOpen()) {
            buffer.append(getRemotePort());
        } else {
            buffer.append("closed");
        }
        buffer.append("]");
        return buffer.toString();
    }

    // ------------------------------------------------------------ Internal Class

    final class MetricsInputBuffer extends SocketInputBuffer {
        private TagMetricsTracker metrics;

        public MetricsInputBuffer(Socket socket, int buffersize,
            HttpParams params, TagMetricsTracker metrics) throws IOException {
            super(socket, buffersize, params);
            this.metrics = metrics;
        }

        @SneakyThrows
        protected final int fillBuffer() {
            // Counts only bytes actually read; -1 at end of stream and 0 are not reported.
            int i = super.fillBuffer();
            if (i > 0) {
                metrics.reportAdd(HttpConnectionMetricsType.METRICS_TYPE_RECEIVED_BYTES_COUNT, i);
            }
            return i;
        }
    }

    final class MetricsOutputBuffer extends SocketOutputBuffer {
        private TagMetricsTracker metrics;

        public MetricsOutputBuffer(Socket socket, int buffersize,
            HttpParams params, TagMetricsTracker metrics) throws IOException {
            super(socket, buffersize, params);
            this.metrics = metrics;
        }

        @SneakyThrows
        protected final void flushBuffer() {
            int outlen = 0;
            try {
                // The pending length must be read before super.flushBuffer empties the buffer. If
                // reflection fails, outlen stays 0 and nothing is reported.
                Class<?> _class = Class.forName("org.apache.http.impl.io.AbstractSessionOutputBuffer");
                Field outbufferField = _class.getDeclaredField("buffer");
                outbufferField.setAccessible(true);
                ByteArrayBuffer outbuffer = (ByteArrayBuffer)outbufferField.get(this);
                outlen = outbuffer.length();
            } catch (Exception e) {
            }
            super.flushBuffer();
            if (outlen > 0) {
                metrics.reportAdd(HttpConnectionMetricsType.METRICS_TYPE_SENT_BYTES_COUNT, outlen);
            }
        }
    }
}
