package com.uc.base.aerie;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.uc.base.aerie.log.Logger;

import java.lang.reflect.Method;

/**
 * The framework's reach into the Android host: it keeps the framework, the system module's
 * context and the host context that the hooks act on, and adds module archives to the host's
 * resources (AssetManager.addAssetPath).
 */
final class AndroidHack {
    static final Logger logger = LoggerFactory.newLogger("AndroidHack");
    static CrashReporter crashReporter;

    static Framework2 sFramework;
    static ModuleContext sSystemContext;
    static Context sHostContext;

    private AndroidHack() {
    }

    static synchronized void init(Framework2 framework, ModuleContext systemContext, Context hostContext) {
        sFramework = framework;
        sSystemContext = systemContext;
        sHostContext = hostContext;
        if (framework.debugFlags.debugAndroidHack) {
            logger.i("Android host ready: " + hostContext.getPackageName());
        }
    }

    /** Adds an archive to the resources' asset paths; false when the platform refuses. */
    static boolean addAssetPath(Resources resources, String path) throws Exception {
        AssetManager assets = resources.getAssets();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        Object cookie = addAssetPath.invoke(assets, path);
        return !(cookie instanceof Integer) || ((Integer) cookie).intValue() != 0;
    }
}
