package com.uc.framework.resources;

import android.content.Context;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Looks up a theme colour by name: first in the current theme's colors.properties
 * (key=#AARRGGBB), then among the app's colour resources of that name. Theme applies the night
 * cover on top of the colour found here.
 */
final class ColorLoader {
    private static String sThemePath;
    private static Properties sThemeColors;
    private static final HashMap<String, Integer> sCache = new HashMap<String, Integer>();

    private ColorLoader() {
    }

    static synchronized void setThemePath(String themePath) {
        if (themePath != null && !themePath.equals(sThemePath)) {
            sCache.clear();
            sThemeColors = null;
        }
        sThemePath = themePath;
    }

    private static Properties themeColors() {
        if (sThemeColors == null) {
            sThemeColors = new Properties();
            if (sThemePath != null) {
                InputStream in = new ResourceFile(sThemePath + "colors.properties").getInputStream();
                if (in != null) {
                    try {
                        sThemeColors.load(in);
                    } catch (IOException e) {
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return sThemeColors;
    }

    /**
     * The colour named colorId, or 0 (transparent) when neither the theme nor the app has one.
     */
    static synchronized int getColor(Context context, String colorId) {
        Integer cached = sCache.get(colorId);
        if (cached != null) {
            return cached;
        }
        int color = 0;
        String value = colorId == null ? null : themeColors().getProperty(colorId);
        if (value != null) {
            try {
                color = Color.parseColor(value.trim());
            } catch (IllegalArgumentException e) {
                value = null;
            }
        }
        if (value == null) {
            int id = ResourceContext.getIdentifier(colorId, "color");
            if (id != 0) {
                color = context.getResources().getColor(id);
            }
        }
        sCache.put(colorId, color);
        return color;
    }
}
