// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.utl): the SDK's usage event recorder.
package com.taobao.accs.utl;

import android.util.Log;

/**
 * Records the SDK's own usage events; the stand-in writes them to logcat.
 */
public final class UTMini {
    private static final UTMini INSTANCE = new UTMini();

    private UTMini() {
    }

    public static UTMini getInstance() {
        return INSTANCE;
    }

    public void commitEvent(int eventId, String name, Object value) {
        Log.d("UTMini", eventId + " " + name + " " + value);
    }
}
