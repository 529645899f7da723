package com.uc.framework.resources;

import android.content.Context;

/**
 * Holds the app's one Theme. initialize builds it on the application context (the default
 * theme); themeLoader switches it to another theme folder. Callers read the same Theme under the
 * names currentTheme, theme and mTheme.
 */
public final class ThemeManager {
    public Theme currentTheme;
    public Theme theme;
    public Theme mTheme;
    public final ThemeLoader themeLoader = new ThemeLoader();

    private static final class Holder {
        static final ThemeManager INSTANCE = new ThemeManager();
    }

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates the theme on first call; later calls keep it.
     */
    public static synchronized void initialize(Context context) {
        ThemeManager manager = getInstance();
        if (manager.currentTheme == null) {
            Theme created = new Theme(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
            manager.currentTheme = created;
            manager.theme = created;
            manager.mTheme = created;
        }
    }

    /**
     * Loads a theme folder (such as "theme/night/") into the current theme.
     */
    public final class ThemeLoader {
        public void loadTheme(String themePath) {
            if (currentTheme != null) {
                currentTheme.setTheme(themePath);
            }
        }
    }
}
