// Stand-in for com.uc.pa.PAMsgListener (UC's performance-analysis library): told each message the
// main looper handled.
package com.uc.pa;

/**
 * Receives the main looper's messages with their run times.
 */
public interface PAMsgListener {
    void msg(PAMsgInfo info);
}
