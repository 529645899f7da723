package com.uc.base.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes the app can write to: the primary (internal) shared storage and any other
 * mounted volumes the system gives the app a folder on.
 */
public final class FileStorageSys {

    private static FileStorageSys sInstance;
    private final Context mContext;

    private FileStorageSys(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
    }

    public static synchronized void initInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new FileStorageSys(context);
        }
    }

    public static synchronized FileStorageSys getInstance() {
        return sInstance;
    }

    /** Roots of all mounted volumes, the primary first. */
    public List<String> getStorageListAvailable() {
        List<String> roots = new ArrayList<String>();
        roots.addAll(getStorageInternal());
        File[] dirs = mContext.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                String root = rootOf(dir);
                if (root != null && !roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
        return roots;
    }

    /** The primary shared storage root, when mounted. */
    public List<String> getStorageInternal() {
        List<String> roots = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return roots;
    }

    /** The volume root of an app folder (the part before /Android/data). */
    private static String rootOf(File dir) {
        if (dir == null) {
            return null;
        }
        String path = dir.getAbsolutePath();
        int i = path.indexOf("/Android/data");
        return i > 0 ? path.substring(0, i) : null;
    }
}
