// Stand-in for com.uc.pa.PAMsgInfo (UC's performance-analysis library): one handled message of the
// main looper and how long it ran.
package com.uc.pa;

/**
 * One message the main looper handled.
 */
public class PAMsgInfo {
    /** Time the message ran, in milliseconds. */
    public long runTime;
    /** Main-thread CPU time the message used, in milliseconds. */
    public long cpuTime;
    /** The handler the message went to. */
    public String target;
    /** The message's runnable, or "null". */
    public String callback;
    /** The message's what. */
    public String what;

    public PAMsgInfo(long runTime, long cpuTime, String target, String callback, String what) {
        this.runTime = runTime;
        this.cpuTime = cpuTime;
        this.target = target;
        this.callback = callback;
        this.what = what;
    }
}
