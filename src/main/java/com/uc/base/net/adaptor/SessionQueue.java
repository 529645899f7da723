package com.uc.base.net.adaptor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The queue of sessions waiting to run and the connection threads that run them. Connections are
 * pooled per host by the {@link ConnectionManager} and reused while the server keeps them alive.
 */
public final class SessionQueue implements SessionFeeder {

    private static final int THREAD_COUNT = 4;
    private static SessionQueue sInstance;

    private final LinkedList<NetSession> mPending = new LinkedList<NetSession>();
    private final ConnectionManager mConnectionManager = new ConnectionManager();
    private ConnectionThread[] mThreads;

    private SessionQueue() {
    }

    public static synchronized SessionQueue getInstance() {
        if (sInstance == null) {
            sInstance = new SessionQueue();
        }
        return sInstance;
    }

    /** Keeps idle connections per host and makes new ones through the network library. */
    final class ConnectionManager {
        private static final int MAX_IDLE = 4;
        private final List<BaseSessionAdaptor> mIdle = new ArrayList<BaseSessionAdaptor>();

        synchronized BaseSessionAdaptor getConnection(SessionConfig host) {
            for (int i = 0; i < mIdle.size(); i++) {
                BaseSessionAdaptor c = mIdle.get(i);
                if (c.getHost().equals(host)) {
                    mIdle.remove(i);
                    return c;
                }
            }
            return newConnection(host, SessionQueue.this);
        }

        synchronized boolean recycleConnection(BaseSessionAdaptor connection) {
            if (mIdle.size() >= MAX_IDLE) {
                return false;
            }
            mIdle.add(connection);
            return true;
        }
    }

    static BaseSessionAdaptor newConnection(SessionConfig host, SessionFeeder feeder) {
        INetworkLib lib = NetworkLibProvider.getInstance().getNetworkLib();
        if ("https".equals(host.getSchemeName())) {
            return lib.getHttpsConnection(host, null, feeder);
        }
        return lib.getHttpConnection(host, feeder);
    }

    private synchronized void ensureThreads() {
        if (mThreads != null) {
            return;
        }
        mThreads = new ConnectionThread[THREAD_COUNT];
        for (int i = 0; i < THREAD_COUNT; i++) {
            mThreads[i] = new ConnectionThread(i, mConnectionManager, this);
            mThreads[i].setDaemon(true);
            mThreads[i].start();
        }
    }

    /** Queues the session (at the head when head is set) for the connection threads. */
    public void addSession(NetSession session, boolean head) {
        ensureThreads();
        synchronized (this) {
            if (head) {
                mPending.addFirst(session);
            } else {
                mPending.addLast(session);
            }
            notifyAll();
        }
    }

    @Override
    public synchronized NetSession getSession() {
        return mPending.isEmpty() ? null : mPending.removeFirst();
    }

    @Override
    public void requeueSession(NetSession session) {
        addSession(session, true);
    }

    /** Runs the session now on the calling thread. */
    public void runSession(NetSession session) {
        BaseSessionAdaptor connection = mConnectionManager.getConnection(
                session.getRequest().getHttpHost());
        connection.execute(session);
        if (!connection.isReusable() || !mConnectionManager.recycleConnection(connection)) {
            connection.closeConnection();
        }
    }

    /**
     * Runs the session on the calling thread on a connection of its own and gives the response
     * with its body unread, or null when the request failed (the session has the error code).
     */
    public static BaseResponse runSynchronously(NetSession session) {
        final NetSession[] retry = new NetSession[1];
        SessionFeeder feeder = new SessionFeeder() {
            @Override
            public NetSession getSession() {
                return null;
            }

            @Override
            public void requeueSession(NetSession s) {
                retry[0] = s;
            }
        };
        BaseSessionAdaptor connection = newConnection(session.getRequest().getHttpHost(), feeder);
        connection.setSynchronous(true);
        do {
            retry[0] = null;
            session.setResponse(null);
            connection.execute(session);
        } while (retry[0] != null);
        if (session.getErrorCode() != 0) {
            connection.closeConnection();
            return null;
        }
        return session.getResponse();
    }
}
