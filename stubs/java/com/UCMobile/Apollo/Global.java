// Stand-in for the UC video engine's com.UCMobile.Apollo.Global (Apollo native player): where the
// engine's native libraries live.
package com.UCMobile.Apollo;

/**
 * Library paths of the video engine, relative to the app's data directory.
 */
public final class Global {
    /** The library slots; the app switches between them on updates. */
    public static final String[] LIBS_PATHS = {"apollo_libs/", "apollo_libs_1/"};
    /** The library directory in use. */
    public static String gApolloSoPath;

    private Global() {
    }
}
