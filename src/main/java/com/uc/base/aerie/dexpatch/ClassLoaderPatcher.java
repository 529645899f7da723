package com.uc.base.aerie.dexpatch;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Puts a class loader in front of another's parent chain, so that classes the host loader cannot
 * find are looked up in the modules (the system module's class source).
 */
public final class ClassLoaderPatcher {

    private ClassLoaderPatcher() {
    }

    /** Makes newParent the parent of loader; newParent keeps loader's old parent behind it. */
    public static void setParentLoader(ClassLoader loader, ClassLoader newParent) throws Exception {
        Field parent = ClassLoader.class.getDeclaredField("parent");
        parent.setAccessible(true);
        parent.set(loader, newParent);
    }

    /**
     * Adds the dex files to the loader's own path list (BaseDexClassLoader.addDexPath), so the
     * host loader finds module classes; optDir and prepend are kept for the platforms whose
     * path list takes them.
     */
    public static void addDexFiles2(PathClassLoader loader, ArrayList dexFiles, File optDir, boolean prepend) throws Exception {
        Method addDexPath = dalvik.system.BaseDexClassLoader.class.getDeclaredMethod("addDexPath", String.class);
        addDexPath.setAccessible(true);
        for (Iterator it = dexFiles.iterator(); it.hasNext(); ) {
            DexFile dexFile = (DexFile) it.next();
            if (dexFile != null) {
                addDexPath.invoke(loader, dexFile.getName());
            }
        }
    }

    /** Adds library directories to the loader's native search path (BaseDexClassLoader.addNativePath). */
    public static void addNativePaths(PathClassLoader loader, ArrayList dirs) throws Exception {
        ArrayList paths = new ArrayList();
        for (Iterator it = dirs.iterator(); it.hasNext(); ) {
            paths.add(((File) it.next()).getAbsolutePath());
        }
        Method addNativePath = dalvik.system.BaseDexClassLoader.class.getDeclaredMethod("addNativePath", java.util.Collection.class);
        addNativePath.setAccessible(true);
        addNativePath.invoke(loader, paths);
    }
}
