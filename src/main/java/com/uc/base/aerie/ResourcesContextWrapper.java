/*
 * Context wrapper that substitutes its own Resources, and the AssetManager taken from them, for
 * those of the base context, falling back to the base when none is set.
 */
package com.uc.base.aerie;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.uc.base.aerie.log.Logger;

/**
 * A wrapper context for replace Resources of module.
 */
public final class ResourcesContextWrapper extends ContextWrapper {
    private static Logger logger = LoggerFactory.newLogger("ContextImplWrapper");
    private Resources resources;

    public ResourcesContextWrapper(Context base, Resources resources) {
        super(base);
        setResources(resources);
    }

    /**
     * A null argument is ignored and the current resources stay. On a new value, the base
     * ContextImpl's cached mTheme is cleared by reflection, if that field was found, so the base
     * does not keep a theme built from the old resources.
     */
    public void setResources(Resources r) {
        if (r != null) {
            resources = r;
            if (HookTargets.ContextImplRefs.themeField != null) {
                try {
                    HookTargets.ContextImplRefs.themeField.set(getBaseContext(), null);
                    logger.d("Clear ContextImpl.mTheme success!");
                } catch (Reflect.ReflectErrors.ReflectException e) {
                    logger.e("Clear ContextImpl.mTheme failed!", e);
                }
            }
        }
    }

    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    public AssetManager getAssets() {
        return resources != null ? resources.getAssets() : super.getAssets();
    }
}
