package com.uc.framework.resources;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Loads a colour state list by its file name ("name.xml") from the app's colour resources.
 */
final class ColorStateListLoader {
    private static String sThemePath;

    private ColorStateListLoader() {
    }

    static void setThemePath(String themePath) {
        sThemePath = themePath;
    }

    static ColorStateList getColorStateList(Context context, String spec) {
        String name = spec.endsWith(".xml") ? spec.substring(0, spec.length() - 4) : spec;
        int id = ResourceContext.getIdentifier(name, "color");
        if (id == 0) {
            return null;
        }
        return context.getResources().getColorStateList(id);
    }
}
