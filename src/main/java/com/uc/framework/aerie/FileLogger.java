/*
 * Implements the framework Logger by appending timestamped lines to one file per instance. Each
 * log method adds a level prefix and hands each line to writeLine. writeLine records the calling
 * thread's id and posts a LogWriteTask to one background HandlerThread shared by all instances.
 * Callers never wait on disk writes, and lines reach the file in posting order. Verbose messages
 * are dropped.
 */
package com.uc.framework.aerie;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.uc.base.aerie.log.Logger;
import com.uc.infoflow.qiqu.base.download.ConnectionCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public final class FileLogger implements Logger {
    /**
     * Opened by the constructor, which truncates an existing file, written only on the logger
     * thread by LogWriteTask, and closed in finalize.
     */
    final FileOutputStream outputStream;
    /**
     * SimpleDateFormat is not thread-safe; LogWriteTask uses it only on the single logger thread.
     */
    final SimpleDateFormat mTimeFormat;
    private static HandlerThread loggerThread;

    private static Handler sHandler;

    static {
        // Started once when the class loads, at background priority, and never quit; its looper
        // backs sHandler.
        loggerThread = new HandlerThread("FileLoggerThread", Process.THREAD_PRIORITY_BACKGROUND);
        FileLogger.loggerThread.start();
        FileLogger.sHandler = new Handler(FileLogger.loggerThread.getLooper());
    }

    public FileLogger(final File file) throws IOException {
        this.mTimeFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss SSS]<< ");
        final File parentFile = file.getParentFile();
        // A failure here throws IOException, which AerieBootstrap catches so that it runs without
        // a file log.
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw new IOException("Create LogFile " + file.getAbsolutePath() + " failed!");
        }
        this.outputStream = new FileOutputStream(file);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // Queued LogWriteTasks reference this logger, so it stays reachable, and the stream stays
        // open, until they have run.
        ConnectionCloser.safeClose(outputStream);
    }

    private void writeLine(String message) {
        // The tid is read here on the caller's thread; read inside LogWriteTask, it would always
        // be the logger thread's id.
        final int myTid = Process.myTid();
        FileLogger.sHandler.post(new LogWriteTask(this, myTid, message));
    }

    @Override
    public final void v(String message) {
    }

    @Override
    public final void d(String message) {
        // Each public method swallows any Throwable, so a logging failure is never thrown back
        // into the calling code.
        try {
            writeLine("d > " + message);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void i(String message) {
        try {
            writeLine("i > " + message);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void w(String message) {
        try {
            writeLine("w > " + message);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void w(String message, Throwable t) {
        try {
            writeLine("w > " + message);
            // A message with a throwable posts two lines: the message, then the stack trace or the
            // word null.
            writeLine("w > throwable: " + ((t == null) ? "null" : Log.getStackTraceString(t)));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void w(StringBuffer message, Throwable t) {
        try {
            writeLine("w > " + message);
            writeLine("w > throwable: " + ((t == null) ? "null" : Log.getStackTraceString(t)));
        } catch (Throwable ignored) {
        }
    }

        @Override
            public final void e(String message) {
        try {
            writeLine("e > " + message);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(String message, Throwable t) {
        try {
            writeLine("e > " + message);
            writeLine("e > throwable: " + ((t == null) ? "null" : Log.getStackTraceString(t)));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void e(StringBuffer message, Throwable t) {
        try {
            writeLine("e > " + message);
            writeLine("e > throwable: " + ((t == null) ? "null" : Log.getStackTraceString(t)));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void wtf(String message) {
        try {
            writeLine("wtf > " + message);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void wtf(String message, Throwable t) {
        try {
            writeLine("wtf > " + message);
            writeLine("wtf > throwable: " + ((t == null) ? "null" : Log.getStackTraceString(t)));
        } catch (Throwable ignored) {
        }
    }
}
