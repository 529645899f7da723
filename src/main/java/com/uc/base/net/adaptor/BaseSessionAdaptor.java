package com.uc.base.net.adaptor;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * One connection to a host: connects, sends the session's request, reads its response and tells
 * the session's listener, retrying through the session feeder when it fails. Subclasses open the
 * plain or TLS socket.
 */
public abstract class BaseSessionAdaptor {

    /** Host names resolved before, shared by all connections. */
    public static final class DnsCache {
        private final Map<String, InetAddress> mEntries = new HashMap<String, InetAddress>();

        public synchronized InetAddress lookup(String host) {
            return mEntries.get(host);
        }

        public synchronized void put(String host, InetAddress address) {
            if (host != null && address != null) {
                mEntries.put(host, address);
            }
        }

        public synchronized void remove(String host) {
            mEntries.remove(host);
        }
    }

    private static final DnsCache DNS_CACHE = new DnsCache();
    /** Error for an I/O failure while sending or reading. */
    static final int ERROR_IO = -7;
    private static final int MAX_RETRY = 2;

    protected final SessionConfig targetHost;
    protected final SessionFeeder sessionFeeder;
    protected final DnsCache dnsCache = DNS_CACHE;
    /** Milliseconds of the last host lookup and socket connect. */
    protected long dnsParseTime;
    protected long connectionTime;
    /** Read buffer reused by the requests of this connection. */
    public byte[] mBuffer;
    private boolean mKeepAlive;
    private boolean mSynchronous;

    protected BaseSessionAdaptor(SessionConfig host, SessionFeeder feeder) {
        targetHost = host;
        sessionFeeder = feeder;
    }

    /** Opens the connection when needed; false when it failed (reported or requeued). */
    public abstract boolean connect(NetSession session);

    public abstract void closeConnection();

    public SessionConfig getHost() {
        return targetHost;
    }

    /** In synchronous mode the response body is left for the caller to read. */
    public boolean isSynchronous() {
        return mSynchronous;
    }

    public void setSynchronous(boolean synchronous) {
        mSynchronous = synchronous;
    }

    public void setKeepAlive(boolean keepAlive) {
        mKeepAlive = keepAlive;
    }

    public boolean isReusable() {
        return mKeepAlive;
    }

    /** A connected plain socket to the host, timing the lookup and the connect. */
    protected Socket createSocket(SessionConfig host, NetSession session) throws IOException {
        long start = SystemClock.uptimeMillis();
        InetAddress address = dnsCache.lookup(host.getHostName());
        if (address == null) {
            address = InetAddress.getByName(host.getHostName());
            dnsCache.put(host.getHostName(), address);
        }
        dnsParseTime = SystemClock.uptimeMillis() - start;
        start = SystemClock.uptimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, host.getPort()),
                    Math.max(session.getConnectTimeout(), 0));
        } catch (IOException e) {
            dnsCache.remove(host.getHostName());
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing to do
            }
            throw e;
        }
        connectionTime = SystemClock.uptimeMillis() - start;
        return socket;
    }

    /** Records the error on the session and tells its listener. */
    protected boolean onFailure(NetSession session, int errorCode, Exception e) {
        session.setErrorCode(errorCode);
        IEventListener listener = session.getEventListener();
        if (listener != null) {
            listener.onError(errorCode, e == null ? "" : e.toString());
        }
        return false;
    }

    /**
     * Runs the session on this connection: connect, send, read. The response (and, unless
     * synchronous, its events) go to the session.
     */
    public void execute(NetSession session) {
        BaseRequest request = session.getRequest();
        session.markRequestStarted();
        try {
            if (!connect(session)) {
                mKeepAlive = false;
                return;
            }
            try {
                request.setConnection(this);
                request.clearConnection();
                request.createResponse(session);
            } catch (Exception e) {
                mKeepAlive = false;
                closeConnection();
                int retry = session.getRetryCount();
                if (retry < MAX_RETRY && sessionFeeder != null && !request.isCanceled()) {
                    session.setRetryCount(retry + 1);
                    request.reset();
                    sessionFeeder.requeueSession(session);
                } else {
                    onFailure(session, ERROR_IO, e);
                }
            }
        } finally {
            session.markRequestDone();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(targetHost);
    }
}
