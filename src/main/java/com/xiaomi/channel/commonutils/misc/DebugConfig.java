/*
 * Holds global, mutable debug settings: a flag, off by default, and a server host.
 */
package com.xiaomi.channel.commonutils.misc;

public final class DebugConfig {
    public static boolean debugEnabled = false;

    public static String serverHost = "10.237.14.141";
}
