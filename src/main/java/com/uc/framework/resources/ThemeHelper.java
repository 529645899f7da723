package com.uc.framework.resources;

/**
 * The theme checks (see ThemeUtils) under the name the channel tab strip uses.
 */
public final class ThemeHelper extends ThemeUtils {
    private ThemeHelper() {
    }
}
