package com.uc.framework.resources;

/**
 * Constants and checks shared by the theme code.
 */
public class ThemeUtils {
    /** The config key that holds a theme's download address when the theme names no other. */
    public static final String DEFAULT_DOWNLOAD_URL_KEY = "download_url";

    /** Folder under the app's assets that holds the themes shipped with the app. */
    private static final String BUILT_IN_THEME_DIR = "theme/";

    protected ThemeUtils() {
    }

    /**
     * Tells whether the theme path points at a theme shipped in the assets (such as
     * "theme/default/") rather than a downloaded theme folder on disk.
     */
    public static boolean isBuiltInTheme(String themePath) {
        return themePath != null && themePath.startsWith(BUILT_IN_THEME_DIR);
    }

    /** Tells whether a theme shows a wallpaper, that is whether it names a wallpaper image. */
    public static boolean isWallpaperTheme(String wallpaperPath) {
        return wallpaperPath != null && wallpaperPath.length() > 0;
    }
}
