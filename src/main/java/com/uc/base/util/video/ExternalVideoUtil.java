package com.uc.base.util.video;

/**
 * State of the external video engine: which of the engine's library paths is in use.
 */
public final class ExternalVideoUtil {

    /** Index into the engine's library paths; negative until chosen. */
    public static int sApolloCursor = -1;

    private ExternalVideoUtil() {
    }
}
