/*
 * Routes debug messages to both logcat and a file written through a shared DebugLogger, and
 * flushes that file on commit while external storage is mounted. Every public method is gated on
 * DEBUG, which is false here, so they all return without effect. When it is enabled, write creates
 * the logger on first use and commit pushes buffered lines out.
 */
package com.uc.base.util.log;

import android.os.Environment;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.log.DebugLogger;
import com.uc.util.base.log.Log;

/**
 * SDCard日志记录工具类
 *
 */
public class LoggerUtils {
    private static final String DEFAULT_MSG = "you don't input a msg";
    private static final String DEFAULT_TAG = "LoggerUtils";
    /**
     * Zero-length array used only as the monitor that serializes logger creation, writes and
     * flushes.
     */
    private static byte[] mLock = new byte[0];

    private static DebugLogger mLogger;

    private static boolean DEBUG = false;
    
    /**
     * Creates the logger once but re-applies the log folder and file name on each call, so a later
     * call redirects output. The logger flushes after every 50 buffered lines.
     */
    public static void init(String fileName) {
        if(DEBUG){
            if (mLogger == null) {
                mLogger = new DebugLogger();
            }
            mLogger.setLogPathAndFileName(SystemUtil.getLogPath(), fileName);
            mLogger.setMaxLinesForFlush(50);
        }
    }


    public static void sdLogD(String tag, String msg) {
        if(DEBUG){
            setEmptyTagMsg(tag, msg);
            Log.d(tag, msg);
            write(msg);
        }
    }


    public static void sdLogV(String tag, String msg) {
        if(DEBUG){
            setEmptyTagMsg(tag, msg);
            Log.v(tag, msg);
            write(msg);
        }
    }

    public static void sdLogE(String tag, String msg) {
        if(DEBUG){
            setEmptyTagMsg(tag, msg);
            Log.e(tag, msg);
            write(msg);
        }
    }

    private static void setEmptyTagMsg(String tag, String msg) {
    }

    /**
     * Falls back to a file named ucm.log when no caller ran init first. Holding mLock keeps two
     * threads from each creating a logger.
     */
    private static void write(String msg) {
        synchronized (mLock) {
            if (mLogger == null) {
                init("ucm.log");
            }
            mLogger.writeLog(msg);
        }
    }

    public static void commit(){
        if(DEBUG){
            synchronized (mLock) {
                try {
                    // Flushes only while external storage is mounted.
                    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                        mLogger.flush();
                    }
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
        }
    }
}
