package com.uc.framework.resources;

import android.content.Context;

import java.util.HashMap;

/**
 * Looks up a theme colour by name among the app's colour resources. The theme's night look is
 * applied by Theme on top of the colour found here.
 */
final class ColorLoader {
    private static String sThemePath;
    private static final HashMap<String, Integer> sCache = new HashMap<String, Integer>();

    private ColorLoader() {
    }

    static synchronized void setThemePath(String themePath) {
        if (themePath != null && !themePath.equals(sThemePath)) {
            sCache.clear();
        }
        sThemePath = themePath;
    }

    /**
     * The colour named colorId, or 0 (transparent) when the app has no colour of that name.
     */
    static synchronized int getColor(Context context, String colorId) {
        Integer cached = sCache.get(colorId);
        if (cached != null) {
            return cached;
        }
        int color = 0;
        int id = ResourceContext.getIdentifier(colorId, "color");
        if (id != 0) {
            color = context.getResources().getColor(id);
        }
        sCache.put(colorId, color);
        return color;
    }
}
