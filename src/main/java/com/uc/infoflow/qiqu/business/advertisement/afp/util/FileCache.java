package com.uc.infoflow.qiqu.business.advertisement.afp.util;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the ad module's small text files (persisted responses, display history) and the signal
 * files that tell the next start whether to load the splash ad, under the app's files directory.
 */
public final class FileCache {
    private static final String CACHE_DIR = "afp";
    private static final String SIGNAL_DIR = "afp_signal";

    private FileCache() {
    }

    private static String getDirectory(String name) {
        if (AppContextHolder.getApplicationContext() == null) {
            return null;
        }
        return new File(AppContextHolder.getApplicationContext().getFilesDir(), name).getAbsolutePath();
    }

    /** Directory of the signal files; null before the app has a context. */
    public static String getSignalDirectory() {
        return getDirectory(SIGNAL_DIR);
    }

    /** Creates the named empty file in the signal directory. */
    public static boolean createSignalFile(String name) {
        String dir = getSignalDirectory();
        if (StringUtils.isEmpty(dir) || StringUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Text of the named cache file, or null when it is missing. */
    public static String readText(String name) {
        String dir = getDirectory(CACHE_DIR);
        if (StringUtils.isEmpty(dir) || !new File(dir, name).exists()) {
            return null;
        }
        return FileUtils.readSmallFileTextContent(new File(dir, name).getAbsolutePath(), false);
    }

    /** Replaces the named cache file with the text. */
    public static boolean writeText(String name, String text) {
        String dir = getDirectory(CACHE_DIR);
        if (StringUtils.isEmpty(dir)) {
            return false;
        }
        new File(dir).mkdirs();
        return FileUtils.writeSmallFileTextContent(new File(dir, name).getAbsolutePath(), text, "utf-8", false);
    }
}
