/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks that initialize registers, so initialize must run from the main activity's onCreate
 * before isForeground, getAppState or getTopActivityName answer meaningfully. It keeps the
 * activity's full-screen window flag in step with the status-bar visibility held by Settings2, and
 * caches the status bar height in a public field that other code may also set. Directory getters
 * create their folders on demand under the external files folder, falling back to private storage,
 * and the bitmap savers write time-named JPEG files into them. Hidden platform APIs (system
 * properties, app-op checks) are reached by reflection and fall back to fixed answers when that
 * fails.
 */
package com.uc.base.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.uc.base.system.context.AppContextHolder;
import com.uc.util.base.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * System-level helpers: time, status/navigation bar sizes, the app's directories, saving bitmaps,
 * the clipboard, foreground state of the app, vendor ROM checks and notification permission.
 */
public final class SystemUtil {

    private static final String TAG = "SystemUtil";
    /** Offline content older than this is purged at start. */
    private static final long OFFLINE_EXPIRE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** Status bar height in pixels, measured once and updated by the window code. */
    public static int statusBarHeight = -1;
    /** Whether the Weex pages use the app's own navigator. */
    public static boolean acNavigator = false;

    /**
     * The main activity recorded by initialize, cleared only when that same activity is destroyed;
     * while it is null, getAppState reports 0 and isForeground is false whatever the counter
     * holds.
     */
    private static Activity sActivity;
    /**
     * Activities started and not yet stopped, across every activity of the application, counted by
     * LifecycleCounter once initialize has registered it.
     */
    private static int sStartedActivities;
    /** The application whose activities are counted (one per process; a new one is counted anew). */
    private static Application sLifecycleApplication;

    private SystemUtil() {
    }

    /** Records the main activity and starts tracking whether the app is in the foreground. */
    public static void initialize(Activity activity) {
        sActivity = activity;
        // Registers only when the application differs from the last one seen, so a main activity
        // recreated in the same process does not add a second counter that would count each start
        // twice.
        if (activity != null && activity.getApplication() != sLifecycleApplication) {
            sLifecycleApplication = activity.getApplication();
            // Called from the activity's onCreate: its onStart is still to come and is counted.
            sStartedActivities = 0;
            activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleCounter());
        }
        // Fills the status bar height cache early; with a null activity the lookup uses the system
        // resources.
        getStatusBarHeight(activity);
    }

    /**
     * Only the started, stopped and destroyed callbacks change state; the rest are empty because
     * the foreground test needs nothing else.
     */
    private static final class LifecycleCounter implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) {
        }

        public void onActivityStarted(Activity a) {
            sStartedActivities++;
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
        }

        public void onActivityStopped(Activity a) {
            // The floor at zero keeps a stop with no counted start, such as an activity started
            // before registration, from driving the count negative and hiding a later foreground.
            if (sStartedActivities > 0) {
                sStartedActivities--;
            }
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
            // Destroying any other activity leaves the recorded main activity in place.
            if (a == sActivity) {
                sActivity = null;
            }
        }
    }

    public static Context getAppContext() {
        return AppContextHolder.getApplicationContext();
    }

    // ---- time ----

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Current time in seconds. */
    public static int getCurrentTime() {
        return currentTimeSeconds();
    }

    public static int currentTimeSeconds() {
        // Integer division drops the milliseconds, so 12,345,999 ms gives 12,345 seconds.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static int getCurrentTimeSeconds() {
        return currentTimeSeconds();
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // A fixed locale keeps digits and month names the same whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Offline rows saved before this time (ms) have expired. */
    public static long getExpireTime() {
        // The cutoff is now minus 604,800,000 ms (seven days); a row saved at any earlier time is
        // expired.
        return System.currentTimeMillis() - OFFLINE_EXPIRE_MILLIS;
    }

    // ---- bars and windows ----

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContextHolder.getContext());
    }

    /** The status bar height from the system dimension, cached in {@link #statusBarHeight}. */
    public static int getStatusBarHeight(Context context) {
        // Only positive heights are cached, so a 0 from a missing dimension is returned but not
        // stored, and later calls look it up again.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension, and the height then reads
        // as 0.
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        if (height > 0) {
            statusBarHeight = height;
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int getNavigationBarWidth(Context context) {
        return systemDimen(context, "navigation_bar_width");
    }

    /**
     * Same lookup as the status bar height but uncached; the result is 0 in pixels when the
     * dimension does not exist.
     */
    private static int systemDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isFullScreen(Activity activity) {
        // Reads the window's own FLAG_FULLSCREEN attribute, not the app's status-bar setting in
        // Settings2.
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isFullScreen() {
        Context context = AppContextHolder.getContext();
        // False whenever the holder's current context is not an Activity, such as when only the
        // application context is set.
        return context instanceof Activity && isFullScreen((Activity) context);
    }

    public static boolean isFullScreenMode() {
        return isFullScreen();
    }

    public static boolean isTranslucentStatusBar() {
        Context context = AppContextHolder.getContext();
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes()
                .flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Keeps the activity's full-screen flag in line with the app's status-bar setting. */
    public static void updateActivityWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        // Settings2.updateWindowState stores the new visibility before calling here, so a visible
        // bar clears the full-screen flag and a hidden one sets it.
        if (Settings2.isStatusBarVisible()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void onWindowStackChanged() {
        Context context = AppContextHolder.getContext();
        // Re-applies the setting to whichever activity is current, so a window that came to the
        // top follows the same status-bar state.
        if (context instanceof Activity) {
            updateActivityWindow((Activity) context);
        }
    }

    public static void onTransitionFinished() {
        onWindowStackChanged();
    }

    public static boolean supportsInWindowAnimation() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean needsBlackBackground() {
        return isMeizuMXSeries();
    }

    /** A vertical shadow strip of the color fading to transparent, height pixels high. */
    public static Drawable createGradientDrawable(int color, int height) {
        // The second color 0 is fully transparent, so the strip fades from the given color at the
        // top to nothing at the bottom.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, 0});
        // Width 0 leaves the width to the bounds it is drawn in; only the height is intrinsic,
        // e.g. 12 gives a 12-pixel strip.
        drawable.setSize(0, height);
        return drawable;
    }

    public static int getSystemBrightness() {
        try {
            return Settings.System.getInt(getAppContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A fixed level of 125 is returned when the brightness setting cannot be read.
            return 125;
        }
    }

    // ---- paths ----

    public static String getAppDataDir() {
        return getAppContext().getApplicationInfo().dataDir;
    }

    /**
     * The result of mkdirs is not checked, and the path comes back without a trailing slash, so
     * the callers append "/".
     */
    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File externalBase() {
        File ext = getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null while shared storage is unavailable, and the private
        // files folder is used instead.
        return ext != null ? ext : getAppContext().getFilesDir();
    }

    public static String getDownloadPath() {
        return ensureDir(new File(externalBase(), "Download")) + "/";
    }

    public static String getDefaultImageSavePath() {
        return ensureDir(new File(externalBase(), "Pictures")) + "/";
    }

    public static String getImageCacheDir() {
        return ensureDir(new File(getAppContext().getCacheDir(), "images")) + "/";
    }

    public static String getShareImageDir() {
        return ensureDir(new File(getAppContext().getCacheDir(), "share")) + "/";
    }

    public static String getLogPath() {
        return ensureDir(new File(getAppContext().getFilesDir(), "logs")) + "/";
    }

    /** A new file path in the directory, named by the current time. */
    public static String buildFilePath(String dir) {
        // A directory "/a/Pictures" becomes "/a/Pictures/<millis>.jpg"; two calls within the same
        // millisecond give the same path, and the second write replaces the first file.
        String base = dir.endsWith("/") ? dir : dir + "/";
        return base + System.currentTimeMillis() + ".jpg";
    }

    // ---- bitmaps ----

    public static String saveBitmapToFile(Bitmap bitmap) {
        return saveBitmapToFile(bitmap, true);
    }

    /** Writes the bitmap as JPEG into the image folder (share cache when not public) and gives the path. */
    public static String saveBitmapToFile(Bitmap bitmap, boolean toPublicDir) {
        // true writes into the Pictures folder under the external base; false writes into the
        // cache folder's share subfolder.
        String dir = toPublicDir ? getDefaultImageSavePath() : getShareImageDir();
        return writeBitmap(bitmap, buildFilePath(dir));
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmapToFile(bitmap, true);
    }

    public static String saveShareBitmap(Bitmap bitmap) {
        return saveBitmapToFile(bitmap, false);
    }

    public static String saveToFile(Bitmap bitmap) {
        return saveShareBitmap(bitmap);
    }

    private static String writeBitmap(Bitmap bitmap, String path) {
        // With a null bitmap no file is written and null is returned, although the target folder
        // has already been created by then.
        if (bitmap == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG at quality 90; the path is returned once compress returns without an
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            Log.w(TAG, "save bitmap failed", e);
            return null;
        } finally {
            // Closing in finally releases the file handle on both success and failure; a failed
            // close is ignored and does not change the returned path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** A drawing of the current activity's window content, or null without an activity. */
    public static Bitmap takeScreenshot() {
        Context context = AppContextHolder.getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        // Before layout the decor view measures 0, and Bitmap.createBitmap rejects a zero size, so
        // null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getShareImage() {
        return takeScreenshot();
    }

    // ---- clipboard ----

    public static void copyToClipboard(String text) {
        setClipboardText(text);
    }

    public static void copyText(String text) {
        setClipboardText(text);
    }

    public static void setClipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty clip, and the clip carries no label.
            cm.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }

    // ---- app state ----

    public static boolean isForeground() {
        // Needs both a recorded main activity and at least one started activity; either missing
        // means background.
        return sActivity != null && sStartedActivities > 0;
    }

    /** 0 no activity running, 1 foreground, 2 background. */
    public static int getAppState(Context context) {
        if (sActivity == null) {
            return 0;
        }
        // With the main activity recorded, a count of 2 gives 1 (foreground) and a count of 0
        // gives 2 (background).
        return sStartedActivities > 0 ? 1 : 2;
    }

    /** 1 while the app is in the foreground, else 0. */
    public static int getRunningState(Context context) {
        return isForeground() ? 1 : 0;
    }

    public static boolean canKeepPlaying() {
        return isForeground();
    }

    public static String getCurrentProcessName() {
        // API 28 and later ask the platform directly; earlier versions search the running
        // processes for this pid and fall back to the package name when none matches.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null
                ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return getAppContext().getPackageName();
    }

    /** Package names of the running app processes. */
    public static String[] getRunningPackages() {
        ActivityManager am = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<String> names = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = am != null
                ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Packages shared by several processes are kept once, in the order they were first
                // seen.
                if (info.pkgList != null) {
                    for (String pkg : info.pkgList) {
                        if (!names.contains(pkg)) {
                            names.add(pkg);
                        }
                    }
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** Packages of the foreground processes, the first being the top one. */
    public static String[] getTopPackages() {
        ActivityManager am = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<String> names = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = am != null
                ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the first package of each foreground process is taken, so a process hosting
                // several packages adds one name.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && info.pkgList.length > 0) {
                    names.add(info.pkgList[0]);
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public static String getTopActivityName() {
        Activity activity = sActivity;
        // Reported only while the app is in the foreground; otherwise null even when the main
        // activity still exists.
        return activity != null && isForeground() ? activity.getClass().getName() : null;
    }

    /** Whether the home screen is on top, that is no app of ours is. */
    public static boolean isHomeOnTop() {
        return !isForeground();
    }

    public static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Without the activity service the new MemoryInfo is left unfilled, and its availMem of 0
        // is returned.
        return info.availMem;
    }

    public static void setAlarm(AlarmManager alarmManager, long triggerAtMillis,
            PendingIntent operation) {
        if (alarmManager != null) {
            // RTC_WAKEUP takes a wall-clock trigger time in ms and wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static void reportError(Context context, String message) {
        Log.e(TAG, message);
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- phone and vendor ----

    /** Reading the phone number needs a permission the app does not hold. */
    public static boolean isPhoneNumberRestricted() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isSmartisanBrand() {
        return "smartisan".equalsIgnoreCase(Build.BRAND)
                || "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuMXSeries() {
        // The model is upper-cased with the root locale so "mx4" matches the "MX" prefix on any
        // device language.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toUpperCase(Locale.ROOT).startsWith("MX");
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || getEmuiVersion().length() > 0;
    }

    /** The EMUI version from the system property, empty on other ROMs. */
    public static String getEmuiVersion() {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure, or
            // a null value, reads as an empty version.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.emui", "");
            return v == null ? "" : v.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    // ---- notifications ----

    public static boolean isNotificationEnabled() {
        NotificationManager nm = (NotificationManager) getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing notification service counts as enabled.
        return nm == null || nm.areNotificationsEnabled();
    }

    public static boolean isNotificationCheckSupported(Context context) {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean supportsAppOps(Context context) {
        return Build.VERSION.SDK_INT >= 19 && context != null
                && context.getSystemService(Context.APP_OPS_SERVICE) != null;
    }

    /** Whether the app op of that name (an AppOpsManager OP_ field) is allowed for the app. */
    public static boolean checkAppOp(Context context, String opName) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The op number is read from the static field named by opName, then the hidden
            // checkOpNoThrow overload is called with the app's uid and package name.
            int op = AppOpsManager.class.getField(opName).getInt(null);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class,
                    String.class).invoke(ops, op, context.getApplicationInfo().uid,
                    context.getPackageName());
            return ((Integer) mode).intValue() == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
            // Any failure here, from a missing field or method to a null context, counts as
            // allowed, so a check that cannot run never reports the op as blocked.
            return true;
        }
    }
}
