/*
 * Tells which of the app's processes the current one is: the main process, named after the
 * package, or the push, channel, business or patch process, named as the package plus a colon
 * suffix. The first is* call resolves the current process name once and sets at most one flag.
 * Later calls only read the cached flags.
 */
package com.uc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.text.TextUtils;

import com.uc.base.util.io.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class ProcessHelper {
    private static String pushProcessName;
    private static String channelProcessName;
    private static String mainProcessName;
    private static String businessProcessName;
    private static String patchProcessName;

    /**
     * At most one of these flags becomes true; all of them stay false when the process name
     * matches none of the five names.
     */
    private static boolean inPushProcess = false;
	private static boolean inChannelProcess = false;
	private static boolean inMainProcess = false;
	private static boolean inBusinessProcess = false;
	private static boolean inPatchProcess = false;

    /**
     * Becomes true before the name lookup runs, so the lookup happens at most once per process,
     * even if it throws.
     */
    private static boolean mInited = false;

    public static boolean isMainProcess(Context context) {
        initProcessNames(context);
        return inMainProcess;
    }

    public static boolean isPushProcess(Context context) {
        initProcessNames(context);
        return inPushProcess;
    }

    public static boolean isChannelProcess(Context context) {
        initProcessNames(context);
        return inChannelProcess;
    }

    public static boolean isBusinessProcess(Context context) {
        initProcessNames(context);
        return inBusinessProcess;
    }

    public static boolean isPatchProcess(Context context) {
        initProcessNames(context);
        return inPatchProcess;
    }

    /**
     * Synchronized so that concurrent first callers build the names and flags only once, using the
     * first context passed. Example: for package "a.b" running as "a.b:push", only inPushProcess
     * is set.
     */
    private static synchronized void initProcessNames(Context context) {
         if (!mInited) {
            mainProcessName = context.getPackageName();
            pushProcessName = context.getPackageName() + ":push";
            channelProcessName = context.getPackageName() + ":channel";
            businessProcessName = context.getPackageName() + ":business";
            patchProcessName = context.getPackageName() + ":patch";

            mInited = true;

            String proccessName = getProcessName(context, Process.myPid());

            if (proccessName != null && proccessName.equals(mainProcessName)) {
                inMainProcess = true;
            } else if (proccessName != null && proccessName.equals(pushProcessName)) {
            	inPushProcess = true;
            } else if (proccessName != null && proccessName.equals(businessProcessName)) {
            	inBusinessProcess = true;
            } else if (proccessName != null && proccessName.equals(channelProcessName)) {
            	inChannelProcess = true;
            } else if (proccessName != null && proccessName.equals(patchProcessName)) {
            	inPatchProcess = true;
            }
        }
    }

    /**
     * Resolves a pid to a process name in three stages: the ActivityManager running-process list,
     * then the first line of /proc/<pid>/cmdline, then the app's declared process name or its
     * package name. Each later stage runs only while the name is null or empty.
     */
    private static String getProcessName(Context context, int pid) {
        String processName;
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        int i = 0;
        // a pid missing from the running processes yields "unknown" and skips the fallbacks below
        while (true) {
            if (l == null || i >= l.size()) {
                processName = "unknown";
                break;
            }
            ActivityManager.RunningAppProcessInfo info = l.get(i);
            // A matching entry with an empty processName leaves the name empty, which lets the
            // cmdline and ApplicationInfo fallbacks run.
            if (info != null && info.pid == pid) {
                processName = info.processName;
                break;
            }
            i++;
        }

        if (TextUtils.isEmpty(processName)) {
            BufferedReader cmdlineReader = null;
            try {
                // ISO-8859-1 maps each byte to one char, so decoding cannot fail on any bytes; a
                // read error is swallowed and the name stays empty.
                cmdlineReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/" + pid + "/cmdline"),
                        "iso-8859-1"));
                processName = cmdlineReader.readLine();
            } catch (Throwable throwable) {

            } finally {
                IoUtils.safeClose(cmdlineReader);
            }
        }

        if (TextUtils.isEmpty(processName)) {
            // If ApplicationInfo is null, the name stays empty, and initProcessNames then sets no
            // flag.
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                if (TextUtils.isEmpty(appInfo.processName)) {
                    processName = context.getPackageName();
                } else {
                    processName = appInfo.processName;
                }
            }
        }

        return processName;
    }

}
