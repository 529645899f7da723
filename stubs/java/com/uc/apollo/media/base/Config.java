// Stand-in for the UC video engine's com.uc.apollo.media.base.Config (Apollo player SDK): engine
// features. The little (floating) window needs the overlay permission, from API 23 on granted
// per app.
package com.uc.apollo.media.base;

/**
 * Features of the video engine.
 */
public final class Config {

    private Config() {
    }

    /** Whether the player can float in a little window over other apps. */
    public static boolean supportLittleWindow() {
        return true;
    }
}
