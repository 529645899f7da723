// Stand-in for android.support.multidex.MultiDex (Android support library, served only from
// Google's repository): on this host all classes sit on one class path, so there is nothing
// to install.
package android.support.multidex;

import android.content.Context;

/**
 * Installs secondary dex files; the host loads every class from one class path.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
