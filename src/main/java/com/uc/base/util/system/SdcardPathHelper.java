/*
 * Decides whether a path lies on the primary external storage, accepting a literal "/sdcard/"
 * prefix, the resolved storage root, or that root's first directory segment. The root comes from
 * Environment on first need and is kept in static fields, together with its split into a first
 * segment and a remainder, which the getters expose.
 */
package com.uc.base.util.system;

import android.os.Environment;

import java.io.File;

public class SdcardPathHelper {
    private static final String PREFIX = "/sdcard/";
    private static String mSDCardPath;
    private static String mSDCardPathFirst;
    private static String mSDCardPathSecond;

    static {
        // Running the check once at class load fills the cached root fields before any getter is
        // called.
        checkIsSdcardPath("");
    }

    public static boolean checkIsSdcardPath(String str) {
        int indexOf = -1;
        boolean result = false;
        if (str == null) {
            return false;
        }
        String trimmedPath = str.trim();
        if (trimmedPath.startsWith(PREFIX)) {
            return true;
        }
        // Resolution only runs while mSDCardPath is still null, so a lookup that yielded nothing
        // is retried on each later call.
        if (mSDCardPath == null) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String absolutePath = null;
            if (externalStorageDirectory != null) {
                absolutePath = externalStorageDirectory.getAbsolutePath();
            }
            String path = absolutePath;
            if (path != null) {
                path = path.trim();
            }
            if (!(path == null || path.length() <= 0 || path.length() == 0)) {
                if (path.endsWith(File.separator)) {
                    mSDCardPath = path;
                } else {
                    mSDCardPath = path + File.separator;
                }
                if (mSDCardPath != null) {
                    // Splits the root after its first segment, e.g. "/storage/emulated/0/":
                    // substring(1) finds "/" at 7, so First is "/storage/" and Second is
                    // "/emulated/0/".
                    indexOf = mSDCardPath.substring(1).indexOf(File.separator);
                }
                if (indexOf >= 0 && indexOf < mSDCardPath.length()) {
                    mSDCardPathFirst = mSDCardPath.substring(0, indexOf + 2);
                    mSDCardPathSecond = mSDCardPath.substring(indexOf + 1);
                }
            }
        }
        // If no root could be resolved, mSDCardPath is still null here and only the prefix check applies.
        if ((mSDCardPath != null && trimmedPath.startsWith(mSDCardPath))
                || (mSDCardPathFirst != null && trimmedPath.startsWith(mSDCardPathFirst))) {
            result = true;
        }
        return result;
    }

    /**
     * Returns null until a root has been resolved; a resolved root always ends with the separator.
     */
    public static String getSDCardPath() {
        return mSDCardPath;
    }

    public static String getSDCardPathFirst() {
        return mSDCardPathFirst;
    }

    public static String getSDCardPathSecond() {
        return mSDCardPathSecond;
    }
}
