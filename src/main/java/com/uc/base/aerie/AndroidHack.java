package com.uc.base.aerie;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.uc.base.aerie.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The process's ActivityThread (ActivityThread.currentActivityThread()). */
    static Object getActivityThread() throws Exception {
        Method current = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        return current.invoke(null);
    }

    /** The archive paths an AssetManager reads from (AssetManager.getApkPaths()). */
    static List getAssetPaths(AssetManager assets) {
        List paths = new ArrayList();
        try {
            Method getApkPaths = AssetManager.class.getDeclaredMethod("getApkPaths");
            getApkPaths.setAccessible(true);
            paths.addAll(Arrays.asList((String[]) getApkPaths.invoke(assets)));
        } catch (Exception e) {
            logger.e("AssetManager.getApkPaths failed!", e);
        }
        return paths;
    }

    /** Hands the idle check's finding (ActivityThread.mH lost its hook) to the scope. */
    static void reportIdleFailure(Reflect.Scope scope) {
        Reflect.ReflectErrors.ReflectNotFoundException ex =
                new Reflect.ReflectErrors.ReflectNotFoundException("ActivityThread.mH callback replaced");
        if (scope == null || !scope.handleHackError(ex)) {
            logger.e("idle check failed", ex);
        }
    }

    /**
     * The framework's callback on ActivityThread.mH: hands every message to the callback it
     * replaced, and lets mH handle what that one leaves.
     */
    static final class ActivityThreadHandlerHook implements Handler.Callback {
        private final Handler.Callback mOriginal;

        ActivityThreadHandlerHook(Handler.Callback original) {
            mOriginal = original;
        }

        @Override
        public boolean handleMessage(Message msg) {
            return mOriginal != null && mOriginal.handleMessage(msg);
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
