package com.uc.base.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc.base.system.context.AppContextHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which apps are installed: package info by name, with the installed package names read once
 * ({@link #checkPackages()}) and re-read on demand.
 */
public final class PackageUtil {

    private static final PackageUtil INSTANCE = new PackageUtil();
    private static volatile Set<String> sInstalled;

    private PackageUtil() {
    }

    public static PackageUtil getInstance() {
        return INSTANCE;
    }

    public static void init() {
        if (sInstalled == null) {
            checkPackages();
        }
    }

    /** Reads the installed package names again. */
    public static void checkPackages() {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null) {
            return;
        }
        Set<String> names = new HashSet<String>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
        }
        sInstalled = Collections.unmodifiableSet(names);
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /** Answers from the names read at the last check. */
    public static boolean isInstalled(String packageName) {
        init();
        Set<String> names = sInstalled;
        return names != null && names.contains(packageName);
    }
}
