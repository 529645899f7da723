// Stand-in for com.uc.weex.WeexIdleOperation (UC's Weex page SDK): the work the engine may do when
// the app tells it it is idle.
package com.uc.weex;

/**
 * Idle operations of the Weex engine.
 */
public final class WeexIdleOperation {
    /** Dispose the script contexts of pages that are gone. */
    public static final int NOTIFY_CONTEXT_DISPOSE = 1;

    private WeexIdleOperation() {
    }
}
