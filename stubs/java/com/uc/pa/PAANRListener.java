// Stand-in for com.uc.pa.PAANRListener (UC's performance-analysis library): told the stack of a
// watched thread that did not answer in time.
package com.uc.pa;

/**
 * Receives the stack of a blocked thread.
 */
public interface PAANRListener {
    void anrStack(String stack);
}
