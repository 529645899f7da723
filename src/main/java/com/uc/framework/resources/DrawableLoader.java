/*
 * Keeps two pieces of static state that every load reads: the theme folder prefix from
 * setThemePath and the filter state from apply. load keys its cache by prefix plus name, stores
 * each drawable as its constant state, and returns a new drawable built from that state, filtered
 * when a state is set. apply empties the cache, so drawables load again afterwards. loadBitmap
 * walks the same sources, always falling back and never caching.
 */
package com.uc.framework.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads theme images by file name: first from the current theme folder in the assets, then
 * (when fallback is allowed) from the default theme folder, then from the app's drawable
 * resources of the same name. Applies the theme's filter state to what it hands out.
 */
final class DrawableLoader {
    /**
     * The default folder is also the fallback; the fallback is skipped when the current path is
     * already this one, so one asset is not decoded twice.
     */
    private static final String DEFAULT_THEME_PATH = "theme/default/";
    private static String sThemePath = DEFAULT_THEME_PATH;
    private static ModuleWiring sThemeState;

    /** How one drawable is loaded. */
    static final class Options {
        boolean useCache = true;
        boolean useFallback = true;
        boolean useFilter = false;
        /**
         * Zero or less decodes at the image's own size; a positive value is the density the asset
         * is taken to be drawn for (see decodeAsset).
         */
        int inDensity = 0;
    }

    private DrawableLoader() {
    }

    static void setThemePath(String themePath) {
        sThemePath = themePath;
    }

    /**
     * Takes the theme's filter state; cached drawables are dropped so that they are loaded again
     * with the new state.
     */
    static void apply(ModuleWiring themeState) {
        sThemeState = themeState;
        ResourceCache.clear();
    }

    static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Before apply has run, the drawable comes back unfiltered.
        if (drawable != null && sThemeState != null) {
            sThemeState.applyFilter(drawable);
        }
        return drawable;
    }

    static Drawable load(Context context, String name, Options options, float scalePercent,
            float glowPercent) {
        if (name == null) {
            return null;
        }
        // Patch files are wrapped by name, with no cache lookup or decoding; their parts are
        // loaded later one by one.
        if (PatchDrawable.isPatchDrawableName(name)) {
            return new PatchDrawable(name);
        }
        // The key carries the current folder, so "theme/night/" and "a.png" give
        // "theme/night/a.png"; it stays so even when the image came from the default folder or a
        // resource.
        String key = sThemePath + name;
        if (options.useCache) {
            Object cached = ResourceCache.getObject(key);
            // Any other object under the key counts as a miss, and the image is loaded again.
            if (cached instanceof ResourceCache.CacheEntry
                    && ((ResourceCache.CacheEntry) cached).value instanceof Drawable.ConstantState) {
                Drawable cachedDrawable = ((Drawable.ConstantState) ((ResourceCache.CacheEntry) cached).value)
                        .newDrawable(context.getResources());
                if (sThemeState != null) {
                    sThemeState.applyFilter(cachedDrawable);
                }
                return cachedDrawable;
            }
        }
        Drawable drawable = null;
        Bitmap bitmap = decodeAsset(sThemePath + name, options.inDensity);
        if (bitmap == null && options.useFallback && !DEFAULT_THEME_PATH.equals(sThemePath)) {
            bitmap = decodeAsset(DEFAULT_THEME_PATH + name, options.inDensity);
        }
        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            int id = ResourceContext.getIdentifier(baseName(name), "drawable");
            if (id != 0) {
                drawable = context.getResources().getDrawable(id);
            }
        }
        if (drawable == null) {
            return null;
        }
        if (options.useCache && drawable.getConstantState() != null) {
            // The size assumes 4 bytes per pixel with each side at least 1, so a 100x50 image
            // counts 20000 bytes and one without intrinsic size (-1) counts 4.
            ResourceCache.putObject(key, drawable.getConstantState(),
                    4L * Math.max(1, drawable.getIntrinsicWidth()) * Math.max(1, drawable.getIntrinsicHeight()));
            // The caller gets a new drawable from the cached state, the same as on a later hit.
            drawable = drawable.getConstantState().newDrawable(context.getResources());
        }
        if (sThemeState != null) {
            sThemeState.applyFilter(drawable);
        }
        return drawable;
    }

    static Bitmap loadBitmap(Context context, String name, int width, int height, Rect paddingRect,
            boolean processAlpha, int density) {
        if (name == null) {
            return null;
        }
        Bitmap bitmap = decodeAsset(sThemePath + name, density);
        if (bitmap == null && !DEFAULT_THEME_PATH.equals(sThemePath)) {
            bitmap = decodeAsset(DEFAULT_THEME_PATH + name, density);
        }
        if (bitmap == null) {
            int id = ResourceContext.getIdentifier(baseName(name), "drawable");
            if (id != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    private static Bitmap decodeAsset(String path, int density) {
        InputStream in = AssetReader.open(path);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // BitmapFactory scales from inDensity to the screen's density: 240 on a 480 dpi
            // display doubles each side.
            if (density > 0) {
                opts.inDensity = density;
                opts.inTargetDensity = ResourceContext.resources.getDisplayMetrics().densityDpi;
            }
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static String baseName(String name) {
        int slash = name.lastIndexOf('/');
        String base = slash >= 0 ? name.substring(slash + 1) : name;
        // Cuts at the first dot, so "icons/a.9.png" gives "a"; a name starting with a dot is kept
        // whole.
        int dot = base.indexOf('.');
        return dot > 0 ? base.substring(0, dot) : base;
    }
}
