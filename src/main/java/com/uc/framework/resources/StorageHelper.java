package com.uc.framework.resources;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps files on external storage.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    /** The external storage root, ending with a separator. */
    public static String getSDCardPath() {
        File dir = Environment.getExternalStorageDirectory();
        String path = dir != null ? dir.getAbsolutePath() : "/sdcard";
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
