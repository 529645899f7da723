/*
 * Runs one ConnectionThread against a hand-written SessionFeeder. On the first getSession call,
 * the feeder lets another thread store a session and call notifyAll on the feeder, and only then
 * returns null. That notification is therefore spent before the connection thread can wait. Later
 * calls hand out the stored session and count down the latch. The test passes only if the thread
 * asks the feeder again instead of waiting for a further notify. A local server answering 204
 * gives the session a reachable URL.
 */
package com.uc.base.net.adaptor;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A connection thread that finds the queue empty waits on the feeder for the next session; a
 * session queued between that empty answer and the wait (its notify then wakes no one) must still
 * run, not wait for the session after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionThreadTest {

    @Test
    public void sessionQueuedWhileTheThreadFoundTheQueueEmptyStillRuns() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        final NetSession session = SessionFactory.createSession();
        BaseRequest request = BaseRequest.getRequest();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        session.setRequest(request);
        final CountDownLatch taken = new CountDownLatch(1);
        SessionFeeder feeder = new SessionFeeder() {
            private NetSession mPending;
            private boolean mAsked;

            @Override
            public NetSession getSession() {
                // mAsked limits the lost-notify setup to the first call.
                if (!mAsked) {
                    mAsked = true;
                    // the session is queued, and its waiters notified, after this empty answer
                    Thread queuer = new Thread(() -> {
                        // Inside the anonymous feeder, this is the feeder itself, so the lock and
                        // notifyAll use the object the connection thread waits on.
                        synchronized (this) {
                            mPending = session;
                            notifyAll();
                        }
                    });
                    queuer.start();
                    try {
                        // Joining ensures the notify has already happened before null is returned.
                        queuer.join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    return null;
                }
                synchronized (this) {
                    NetSession next = mPending;
                    mPending = null;
                    if (next != null) {
                        // Counted down only when a session is actually handed out, never on an
                        // empty answer.
                        taken.countDown();
                    }
                    return next;
                }
            }

            @Override
            public void requeueSession(NetSession retry) {
            }
        };
        ConnectionThread thread = new ConnectionThread(0, SessionQueue.getInstance().new ConnectionManager(), feeder);
        // Daemon, so a thread still waiting for sessions does not keep the JVM alive after the
        // test.
        thread.setDaemon(true);
        thread.start();
        try {
            // A tenth of WAIT_MILLIS; a thread that woke only on a later notify would never count
            // down here, since no later notify is sent.
            assertTrue("the queued session is run", taken.await(RunningApp.WAIT_MILLIS / 10, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }
}
