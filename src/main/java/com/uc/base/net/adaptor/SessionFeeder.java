package com.uc.base.net.adaptor;

/**
 * Hands sessions to the connection threads and takes back those that must run again.
 */
public interface SessionFeeder {
    /** The next session to run, or null when none waits. */
    NetSession getSession();

    /** Puts a session back at the head of the queue to be retried. */
    void requeueSession(NetSession session);
}
