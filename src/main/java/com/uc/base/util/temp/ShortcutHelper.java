/*
 * Puts a home-screen shortcut to the app's launch activity and reports statistics about how the
 * app was opened. createAppShortcut runs on a ThreadManager thread, does nothing once a
 * DeviceStore flag is set, and calls createActionShortcut, which first asks
 * checkHadCreateAppShortCut whether the foreground launcher already lists the shortcut. That check
 * picks the launcher from the running tasks, derives its favorites content URI from fixed package
 * names or from the launcher's declared providers, and scans the rows. The two stat methods share
 * mHadRecordFromCreate so a launch counted in onCreate is not counted again by the resume that
 * follows.
 */
package com.uc.base.util.temp;

import com.uc.base.util.io.IoUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.uc.base.system.PackageUtil;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.PhoneTypeUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.model.DeviceStore;
import com.uc.syncapi.R;
import com.uc.util.base.thread.ThreadManager;

import java.util.Iterator;
import java.util.List;

public final class ShortcutHelper {
    /**
     * Broadcast action that launchers receive to add a shortcut.
     */
    static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String LAUNCHER_APP_TYPE = "laucher_app_type";
    /**
     * Column names of the launcher favorites table read in checkHadCreateAppShortCut.
     */
    static final String LAUNCHER_FAVORITES_ICONPACKAGE = "iconPackage";
    static final String LAUNCHER_FAVORITES_INTENT = "intent";
    public static final String SHORTCUT_ACTION_START_ACTIVITY = "com.uc.infoflow.qiqu.shortcut.OPEN_APP";
    /**
     * Value stored under LAUNCHER_APP_TYPE by getAppShortcutIntent; the stat methods compare
     * against the literal 1 to detect a shortcut launch.
     */
    public static final int TYPE_LAUNCHER_APP_FROM_SHORTCUT = 1;
    /**
     * Set by onCreateFromShortcutStat and cleared by onResumeFromShortcutStat, so a single launch
     * is reported once.
     */
    public static boolean mHadRecordFromCreate = false;

    public static void createAppShortcut() {
        // Runs off the calling thread because the check reads the running task list and queries a
        // launcher content provider.
        ThreadManager.execute(new Runnable() {
            @Override
            public final void run() {
                // The flag is set only after createActionShortcut returns normally; an exception
                // is swallowed and the next call tries again.
                if (!DeviceStore.getBoolean("9FD9BAA83C76B189A7CACD0216702A0D", false)) {
                    try {
                        ShortcutHelper.createActionShortcut(AppContextHolder.getApplicationContext(), ResTools.getUCString(R.string.app_name), "com.uc.infoflow.qiqu.shortcut.OPEN_APP", com.uc.infoflow.qiqu.R.mipmap.ic_launcher);
                        DeviceStore.setBoolean("9FD9BAA83C76B189A7CACD0216702A0D", true);
                        // The creation statistic is reported together with setting the flag, so
                        // once per successful run.
                        WaStatTracker.getInstance();
                        WaStatTracker.reportShortcutCreate();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    static boolean createActionShortcut(Context context, String shortcutName, String action, int iconId) {
        // When PhoneTypeUtil.isMIPhone is true no broadcast is sent, yet true is returned, so the
        // caller still sets its flag and reports creation.
        if (PhoneTypeUtil.isMIPhone()) {
            return true;
        }
        // An existing launcher entry also counts as success and skips a second broadcast.
        if (checkHadCreateAppShortCut(context)) {
            return true;
        }
        Intent shortcutIntent = new Intent(INSTALL_SHORTCUT);
        // "duplicate" false asks the launcher not to add a second copy, on top of the
        // checkHadCreateAppShortCut check.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", getAppShortcutIntent(context));
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, iconId));
        context.sendBroadcast(shortcutIntent);
        // Always true; the launcher's handling of the broadcast is not observed here.
        return true;
    }

    // Returns the launcher package whose task is closest to the top of the running task list.
    private static String getRunningLaucher(Context context, List<String> laucherPackages) {
        if (context == null || laucherPackages == null || laucherPackages.isEmpty()) {
            return null;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // Asks for at most 100 tasks, most recent first, so a lower index is nearer the top;
            // with launchers [A, B], A's task at index 3 and B's at 1, A is recorded with 3, then
            // B replaces it with 1 and B is returned.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks == null) {
                return null;
            }
            String packageName = null;
            int laucherIndex = -1;
            Iterator<String> packageIterator = laucherPackages.iterator();
            while (packageIterator.hasNext()) {
                String name = packageIterator.next();
                int activityIndex = 0;
                Iterator<ActivityManager.RunningTaskInfo> taskIterator = runningTasks.iterator();
                while (taskIterator.hasNext()) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = taskIterator.next();
                    // A task counts only when both its top and its base activity belong to the
                    // launcher package.
                    if (runningTaskInfo.topActivity.getPackageName().equals(name) && runningTaskInfo.baseActivity.getPackageName().equals(name)
                            && (laucherIndex == -1 || activityIndex < laucherIndex)) {
                        laucherIndex = activityIndex;
                        packageName = name;
                        break;
                    }
                    activityIndex++;
                }
            }
            return packageName;
        } catch (Exception e) {
            // Any exception yields null, which makes checkHadCreateAppShortCut return false.
            return null;
        }
    }

    private static Uri getCurLauncherUri(String packageName) {
        if (packageName == null || packageName == "") {
            return null;
        }
        // Two package names map to fixed authorities that differ from their package name.
        if (packageName.equals("com.android.launcher")) {
            return Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        }
        if (packageName.equals("com.motorola.blur.home")) {
            return Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        }
        // Otherwise the authority comes from the launcher's own declared content providers.
        String launcherProviderAuthority = getLauncherProviderAuthority(packageName);
        if (StringUtils.isEmpty(launcherProviderAuthority)) {
            return Uri.parse("content://" + packageName + ".settings/favorites?notify=true");
        }
        // Two package names keep their favorites under a different path of the same authority.
        Uri pandaLauncherProviderUri = getPandaLauncherProviderUri(packageName, launcherProviderAuthority);
        if (pandaLauncherProviderUri == null) {
            return Uri.parse("content://" + launcherProviderAuthority + "/favorites?notify=true");
        }
        return pandaLauncherProviderUri;
    }

    private static Uri getPandaLauncherProviderUri(String packageName, String authority) {
        if (!StringUtils.isEmpty(packageName) && StringUtils.equals(packageName, "com.nd.android.pandahome2") || StringUtils.equals(packageName, "com.nd.android.smarthome")) {
            return Uri.parse("content://" + authority + "/favorites1/favorites/?notify=true");
        }
        return null;
    }

    private static String getLauncherProviderAuthority(String launcherPkgName) {
        ProviderInfo providerInfo = null;
        try {
            PackageUtil.init();
            PackageInfo packageInfo = PackageUtil.getPackageInfo(launcherPkgName);
            // Only a package info with a non-empty providers array is searched; otherwise the
            // method returns null.
            if (!(packageInfo == null || packageInfo.providers == null || packageInfo.providers.length <= 0)) {
                ProviderInfo[] providers = packageInfo.providers;
                // The package-specific match is tried before the generic permission-based search.
                providerInfo = getSpecialLauncherProviderInfo(launcherPkgName, providers);
                if (providerInfo == null) {
                    providerInfo = getNormalLauncherProviderInfo(launcherPkgName, providers);
                }
            }
            if (providerInfo == null) {
                return null;
            }
            return providerInfo.authority;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return null;
        }
    }

    private static ProviderInfo getSpecialLauncherProviderInfo(String launcherPkgName, ProviderInfo[] providerInfos) {
        // For the two listed packages, the provider whose authority equals the package name is
        // chosen; every other package gets null here.
        if (StringUtils.equals(launcherPkgName, "com.baidu.launcher")) {
            for (int i = 0; i < providerInfos.length; i++) {
                if (providerInfos[i] != null && StringUtils.equals("com.baidu.launcher", providerInfos[i].authority)) {
                    return providerInfos[i];
                }
            }
            return null;
        } else if (!StringUtils.equals(launcherPkgName, "com.baidu.home2")) {
            return null;
        } else {
            for (int i = 0; i < providerInfos.length; i++) {
                if (providerInfos[i] != null && StringUtils.equals("com.baidu.home2", providerInfos[i].authority)) {
                    return providerInfos[i];
                }
            }
            return null;
        }
    }

    private static ProviderInfo getNormalLauncherProviderInfo(String launcherPkgName, ProviderInfo[] providerInfos) {
        ProviderInfo providerInfo = null;
        int i = 0;
        while (true) {
            if (i < providerInfos.length) {
                ProviderInfo info = providerInfos[i];
                // A provider qualifies when it is exported, its read permission contains
                // READ_SETTINGS, and its write permission is empty or contains WRITE_SETTINGS; the
                // first such provider wins.
                if (!StringUtils.isEmpty(info.readPermission) && info.exported && info.readPermission.contains("READ_SETTINGS") && (StringUtils.isEmpty(info.writePermission) || info.writePermission.contains("WRITE_SETTINGS"))) {
                    providerInfo = info;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (providerInfo == null) {
            // The caller checked that providers is non-empty, so falling back to the first
            // provider stays in range.
            return providerInfos[0];
        }
        return providerInfo;
    }

    private static boolean checkHadCreateAppShortCut(Context context) {
        String laucherPkgName;
        // Without a known foreground launcher the answer is false, so createActionShortcut sends
        // the broadcast.
        if (context == null || (laucherPkgName = getRunningLaucher(context, SystemHelper.getLauncherPackages(context))) == null) {
            return false;
        }
        Uri uriToConnect = getCurLauncherUri(laucherPkgName);
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            // When the launcher cannot be queried, the stored creation flag decides instead.
            return DeviceStore.getBoolean("9FD9BAA83C76B189A7CACD0216702A0D", false);
        }
        Cursor c = null;
        try {
            c = contentResolver.query(uriToConnect, null, null, null, null);
            if (c == null || !c.moveToFirst()) {
                return DeviceStore.getBoolean("9FD9BAA83C76B189A7CACD0216702A0D", false);
            }
            int iconPackageColumn = c.getColumnIndex(LAUNCHER_FAVORITES_ICONPACKAGE);
            int intentColumn = c.getColumnIndex(LAUNCHER_FAVORITES_INTENT);
            do {
                String iconPackage = c.getString(iconPackageColumn);
                String intentStr = c.getString(intentColumn);
                // A row matches when its icon package is absent or equals this app's package and
                // its intent text names a component in this app's package; for package p.app, an
                // intent string containing "component=p.app/.Main" matches.
                boolean pkgNameOK = iconPackage == null || iconPackage.equals(context.getPackageName());
                boolean intentValueOK = intentStr != null && intentStr.contains("component=" + context.getPackageName());
                if (pkgNameOK) {
                    if (intentValueOK) {
                        return true;
                    }
                }
            } while (c.moveToNext());
            // All rows were scanned without a match.
            return false;
        } catch (Exception e) {
            // Query failures, such as a permission denial from the launcher provider, count as not
            // created.
            ExceptionHandler.processSilentException(e);
            return false;
        } finally {
            // Runs on every return path, including the early returns inside the try.
            IoUtils.safeClose(c);
        }
    }

    private static Intent getAppShortcutIntent(Context context) {
        // The app's own launch intent is the base, so the shortcut opens the same activity as the
        // app's launcher icon.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(270532608);
        // This extra lets the stat methods recognize launches that came through this shortcut.
        intent.putExtra(LAUNCHER_APP_TYPE, 1);
        return intent;
    }

    public static void onCreateFromShortcutStat() {
        Intent intent;
        Context ctx = AppContextHolder.getContext();
        // Counts only when AppContextHolder.getContext() is an Activity that has an intent.
        if ((ctx instanceof Activity) && (intent = ((Activity) ctx).getIntent()) != null) {
            // Reports "0" for a shortcut launch and "2" for any other launch.
            if (intent.getIntExtra(LAUNCHER_APP_TYPE, -1) == 1) {
                WaStatTracker.getInstance();
                WaStatTracker.reportShortcutClick("0");
            } else {
                WaStatTracker.getInstance();
                WaStatTracker.reportShortcutClick("2");
            }
            // Tells the next onResumeFromShortcutStat call not to report this launch again.
            mHadRecordFromCreate = true;
        }
    }

    public static void onResumeFromShortcutStat() {
        Intent intent;
        Context ctx = AppContextHolder.getContext();
        if ((ctx instanceof Activity) && (intent = ((Activity) ctx).getIntent()) != null) {
            // Reports "1" or "3" only when no onCreate report came first, for example when
            // returning to an activity that already existed.
            if (!mHadRecordFromCreate) {
                if (intent.getIntExtra(LAUNCHER_APP_TYPE, -1) == 1) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportShortcutClick("1");
                } else {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportShortcutClick("3");
                }
            }
            // Cleared on every qualifying resume, so only the first resume after onCreate is
            // skipped.
            mHadRecordFromCreate = false;
        }
    }
}
