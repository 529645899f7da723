package com.uc.base.system;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;

import java.io.File;

/**
 * The app's folders. Every path ends with "/": the data folder (private files, settings such as
 * userdata/ServerAddr.ini), the resource folder, the storage root for larger files (account data,
 * patches, search history) and the folder saved images go to.
 */
public final class SystemPaths {

    private SystemPaths() {
    }

    private static String withSlash(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    private static Context context() {
        return AppContextHolder.getApplicationContext();
    }

    /** Creates the folders the app expects before it reads its settings. */
    public static void init() {
        new File(getDataPath(), "userdata").mkdirs();
        getResDir();
        getRootDir();
    }

    /** The app's private data folder. */
    public static String getDataDir() {
        return withSlash(context().getFilesDir().getParentFile());
    }

    /** Where the app keeps its settings and data files. */
    public static String getDataPath() {
        return withSlash(context().getFilesDir());
    }

    public static String getResDir() {
        return withSlash(new File(context().getFilesDir(), "res"));
    }

    /** The root for larger files: the app's external files folder, else its private files. */
    public static String getRootDir() {
        File ext = context().getExternalFilesDir(null);
        return withSlash(ext != null ? ext : context().getFilesDir());
    }

    public static String getStorageDir() {
        return getRootDir();
    }

    public static String getBasePath() {
        return getRootDir();
    }

    /** Where saved images go. */
    public static String getSaveDir() {
        return SystemUtil.getDefaultImageSavePath();
    }
}
