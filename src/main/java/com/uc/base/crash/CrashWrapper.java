package com.uc.base.crash;

import android.app.Application;
import android.content.Context;

import com.uc.util.base.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's crash recorder: catches uncaught exceptions and writes them, with the custom log
 * lines, the recorded versions and the foreground state, to a crash log file under the app's
 * files directory before the default handler runs.
 */
public final class CrashWrapper {

    private static final String TAG = "CrashWrapper";
    private static final int MAX_CUSTOM_LOG = 64 * 1024;

    private static Application sApplication;
    private static final StringBuffer sCustomLog = new StringBuffer();
    private static volatile boolean sForeground;
    private static volatile String sVersion = "";
    private static volatile String sUploadUrl = "";
    private static boolean sInstalled;

    private CrashWrapper() {
    }

    /** Installs the uncaught-exception recorder once per process. */
    public static synchronized void initialize(Context context) {
        if (context instanceof Application) {
            sApplication = (Application) context;
        }
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                writeCrashLog(t, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static synchronized void setApplication(Application application) {
        sApplication = application;
    }

    public static void setForeground(boolean foreground) {
        sForeground = foreground;
    }

    public static void recordVersion(String version) {
        sVersion = version == null ? "" : version;
    }

    /** Where crash logs are uploaded; empty until a server address is set. */
    public static String getCrashLogUploadUrl() {
        return sUploadUrl;
    }

    public static void setCrashLogUploadUrl(String url) {
        sUploadUrl = url == null ? "" : url;
    }

    /** Appends lines to the log kept with the next crash (the oldest text drops first). */
    public static void addCustomLog(CharSequence text) {
        if (text == null) {
            return;
        }
        synchronized (sCustomLog) {
            sCustomLog.append(text);
            if (sCustomLog.length() > MAX_CUSTOM_LOG) {
                sCustomLog.delete(0, sCustomLog.length() - MAX_CUSTOM_LOG);
            }
        }
    }

    /** Writes the text now as a log file of its own (no crash). */
    public static void reportLog(CharSequence text) {
        write("log", text == null ? "" : text.toString());
    }

    /** Nothing is buffered outside the files, so there is nothing to flush. */
    public static void flush() {
    }

    /** A normal exit: the custom log is dropped. */
    public static void onExit() {
        synchronized (sCustomLog) {
            sCustomLog.setLength(0);
        }
    }

    static void writeCrashLog(Thread thread, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("thread: " + (thread == null ? "" : thread.getName()));
        pw.println("version: " + sVersion);
        pw.println("foreground: " + sForeground);
        if (e != null) {
            e.printStackTrace(pw);
        }
        synchronized (sCustomLog) {
            pw.println(sCustomLog);
        }
        pw.flush();
        write("crash", sw.toString());
    }

    /** The folder the logs go to, or null before the application is known. */
    public static File getLogDir() {
        Application app = sApplication;
        return app == null ? null : new File(app.getFilesDir(), "crash");
    }

    private static void write(String kind, String text) {
        File dir = getLogDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, kind + "_" + System.currentTimeMillis() + ".log");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(text);
        } catch (IOException ex) {
            Log.w(TAG, "log write failed", ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
