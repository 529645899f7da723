// Stand-in for the UC web engine's com.uc.webview.export.Build (UC WebView SDK): version facts of
// the engine. The stand-in is built with the app, so its values name the stand-in itself.
package com.uc.webview.export;

/**
 * Version and build values of the web engine.
 */
public final class Build {
    /** Build time of the engine; keys state that lives for one engine build. */
    public static final String TIME = "stub";
    public static final String SDK_PRD = "stub";
    public static final String SDK_PROFILE_ID = "stub";
    public static final String CORE_VERSION = "0.0.0.0";

    private Build() {
    }

    /** Version of the engine SDK. */
    public static final class Version {
        public static final String NAME = "0.0.0.0";

        private Version() {
        }
    }
}
