// Stand-in for the UC video engine's com.uc.apollo.Initializer (Apollo player SDK): engine start.
// The stand-in plays through the system media player, so it only records the context.
package com.uc.apollo;

import android.content.Context;

/**
 * Starts the video engine once per process.
 */
public final class Initializer {
    private static Context sContext;

    private Initializer() {
    }

    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
