package com.uc.framework.resources;

import android.content.Context;
import android.content.res.Resources;

/**
 * The context and resources that the theme loaders read, set by Theme's constructor.
 */
final class ResourceContext {
    static Context mContext;
    static Resources resources;
    static ResourceContext instance;

    static int getColor(int colorId) {
        return resources.getColor(colorId);
    }

    static float getDimen(int dimenId) {
        return resources.getDimension(dimenId);
    }

    static String getString(int stringId) {
        return resources.getString(stringId);
    }

    /**
     * The id of a named resource of the app's package, or 0 when there is none.
     */
    static int getIdentifier(String name, String type) {
        if (resources == null || name == null) {
            return 0;
        }
        return resources.getIdentifier(name, type, mContext.getPackageName());
    }
}
