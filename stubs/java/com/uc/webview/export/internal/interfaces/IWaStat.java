// Stand-in for the UC web engine's com.uc.webview.export.internal.interfaces.IWaStat (UC WebView
// SDK): the engine's own statistics. The stand-in counts the keys in memory; nothing is sent.
package com.uc.webview.export.internal.interfaces;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the engine.
 */
public interface IWaStat {

    /** Counts each stat key. */
    final class WaStat {
        private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

        private WaStat() {
        }

        public static synchronized void stat(String key) {
            Integer count = sCounts.get(key);
            sCounts.put(key, count == null ? 1 : count + 1);
        }

        public static void stat(String key, String value) {
            stat(key + "=" + value);
        }

        public static void statAKV(Pair keyValues) {
            if (keyValues != null && keyValues.first != null) {
                stat(String.valueOf(keyValues.first));
            }
        }

        public static synchronized int getCount(String key) {
            Integer count = sCounts.get(key);
            return count == null ? 0 : count;
        }
    }
}
