/*
 * Wraps the framework's ModuleContext to find, install and uninstall modules. getInstance creates
 * the single instance during framework setup, and creating it uninstalls every installed module
 * named stark; get returns that instance afterwards and throws until it exists.
 */
package com.uc.framework.aerie;

import com.uc.base.aerie.Module;
import com.uc.base.aerie.ModuleContext;
import com.uc.base.aerie.ModuleException;
import com.uc.util.base.log.Log;

import java.io.File;

public final class ModuleManager {
    private static ModuleManager sInstance;

    public ModuleContext moduleContext;

    /**
     * The first context wins; later calls ignore their argument.
     */
    public static synchronized ModuleManager getInstance(final ModuleContext moduleContext) {
        synchronized (ModuleManager.class) {
            if (ModuleManager.sInstance == null) {
                ModuleManager.sInstance = new ModuleManager(moduleContext);
            }
        }
        return ModuleManager.sInstance;
    }

    public static ModuleManager get() {
        if (ModuleManager.sInstance == null) {
            throw new IllegalStateException("Please init first!");
        }
        return ModuleManager.sInstance;
    }

    private ModuleManager(final ModuleContext moduleContext) {
        this.moduleContext = moduleContext;

        // remove any installed "stark" modules
        Module[] stark = moduleContext.getModule("stark");
        if (null != stark) {
            for (Module s : stark) {
                uninstallModule(s);
            }
        }
    }

    /**
     * Returns the first module registered under the name, or null when there is none.
     */
    public final Module findModule(final String targetModuleName) {
        final Module[] modules = moduleContext.getModule(targetModuleName);
        if (modules != null && modules.length > 0) {
            return modules[0];
        }
        return null;
    }

    /**
     * Returns false only for a ModuleException, after logging its message; other exceptions
     * propagate.
     */
    public final boolean installModule(File file) {
        boolean result = true;
        try {
            moduleContext.installModule(file.getAbsolutePath());
        } catch (ModuleException ex2) {
            result = false;

            Log.i("dexDev", "ModuleManager: 组件安装Exception : " + ex2.getMessage());
        }

        return result;
    }

    /**
     * Returns true only when a non-null module uninstalls without a ModuleException.
     */
    public static boolean uninstallModule(Module module) {
        if (module != null) {
            try {
                module.uninstall();
            } catch (ModuleException e) {
                return false;
            }
            return true;
        }
        return false;
    }

}
