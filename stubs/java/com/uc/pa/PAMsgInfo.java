// Stand-in for com.uc.pa.PAMsgInfo (UC's performance-analysis library): one handled message of the
// main looper and how long it ran.
package com.uc.pa;

/**
 * One message the main looper handled.
 */
public class PAMsgInfo {
    /** Time the message ran, in milliseconds. */
    public long runTime;
    /** The looper's log line for the message. */
    public String msg;

    public PAMsgInfo(long runTime, String msg) {
        this.runTime = runTime;
        this.msg = msg;
    }
}
