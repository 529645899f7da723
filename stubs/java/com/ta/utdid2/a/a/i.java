// Stand-in for the UT device id SDK (com.ta.utdid2.a.a): DebugUtils.
package com.ta.utdid2.a.a;

/**
 * Whether the SDK logs its steps ({@code fiP}).
 */
public final class i {
    public static volatile boolean fiP;

    private i() {
    }
}
