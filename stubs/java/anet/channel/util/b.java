// Stand-in for the Alibaba network library (anet.channel.util): ALog, the library's log switch.
package anet.channel.util;

/**
 * Turns on the library's debug log ({@link #acg}).
 */
public final class b {
    public static volatile boolean printLog;

    private b() {
    }

    public static void acg() {
        printLog = true;
    }
}
