/*
 * Produces random 32-character names and finds the current process name. It reads the name from
 * /proc cmdline or searches ActivityManager's running processes and services for the current pid.
 * Each lookup returns null when it finds nothing.
 */
package com.uc.base.aerie;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Random;

public final class RandomNames {
    /**
     * 随机字符串.
     */
    public static String randomString() {
        // Default seeding gives each instance a distinct seed, so calls within the same millisecond
        // return different strings.
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        // Builds 32 characters, each chosen uniformly from the 36 lowercase letters and digits of
        // CODE_SEQUENCE.
        for (int i = 0; i < 32; i++) {
            sb.append(CODE_SEQUENCE.charAt(r.nextInt(CODE_SEQUENCE.length())));
        }
        return sb.toString();
    }
    
    private static final String CODE_SEQUENCE = "abcdefghijklmnopqrstuvwxyz0123456789";
    
    /**
     * 读取/proc文件系统中的进程名字.
     * 
     * @return 进程名字.
     */
    static String readCmdlineName() {
        BufferedReader in = null;
        String name = null;
        try {
            int pid = Process.myPid();
            File file = new File("/proc/" + pid + "/cmdline");
            // Without a cmdline file for this pid the method returns null, and the caller tries
            // other sources.
            if (!file.exists())
                return null;
            in = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            int c = 0;
            // Stops at the first NUL byte (read returns 0) or at end of stream (-1). Cmdline
            // arguments are NUL-separated, so only the first one is kept.
            while ((c = in.read()) > 0) {
                sb.append((char) c);
            }
            name = sb.toString();
        } catch (Throwable e) {
        } finally {
            // Runs on every path, including the early return when the reader was never opened.
            StreamUtils.closeQuietly(in);
        }
        return name;
    }

    /**
     * 根据ActivityManager得到当前进程名字.
     * 
     * @param context 上下文. 一般为ApplicationContext.
     * @return 进程名字.
     */
    static String findProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String name = null;
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            // The first running app process whose pid matches supplies the name.
            for (int i = 0; apps != null && i < apps.size(); ++i) {
                ActivityManager.RunningAppProcessInfo app = apps.get(i);
                if (app != null && app.pid == pid) {
                    name = app.processName;
                    break;
                }
            }
            // Up to 100 running services are also scanned, and a pid match here replaces any name
            // found among app processes.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
            for (int i = 0; services != null && i < services.size(); ++i) {
                ActivityManager.RunningServiceInfo service = services.get(i);
                if (service != null && service.pid == pid) {
                    name = service.process;
                    break;
                }
            }
        }
        return name;
    }
}
