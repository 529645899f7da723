/*
 * Assertion and crash-buffer entry points, marked @Jni. mustNotNull, mustNotEmpty and the fail
 * overloads each reduce to a mustOk call with a condition and a message. mustOk has an empty body,
 * so as written these checks return without throwing. stackTraceToString and assertDie are private
 * helpers that format a message and stack frames; assertDie writes them to the error log one line
 * at a time.
 */
package com.uc.base.util.assistant;

import android.util.Log;

import com.uc.base.util.string.StringUtils;
import com.uc.webview.export.annotations.Jni;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

@Jni
public class UCAssert {

    public static final boolean DEBUG = false;
    private static volatile boolean mIsCrashing = false;

    public static final void mustOk(boolean condition) {
        mustOk(condition, null);
    }

    public static final void mustOk(boolean condition, Object message) {
    }

    public static void mustNotNull(Object object) {
        mustNotNull(object, null);
    }

    public static void mustNotNull(Object object, String message) {
        mustOk(object != null, message);
    }

    public static void fail(String info) {
        mustOk(false, info);
    }

    /** fail with the exception's description, for callers that hand over what they caught. */
    public static void fail(Throwable e) {
        // String.valueOf turns a null throwable into the text "null", so e is never dereferenced
        // here.
        fail(String.valueOf(e));
    }

    public static void fail(String text, byte[] tag) {
    }

    public static void fail() {
        // The cast selects the String overload; a bare null would be ambiguous between
        // fail(String) and fail(Throwable).
        fail((String) null);
    }

    private static String stackTraceToString(Throwable exception) {
        // The exception's own toString line comes first, then one line per frame; for example, an
        // exception with two frames yields three lines.
        String result = exception.toString() + "\n";
        StackTraceElement[] traces = exception.getStackTrace();
        for (int i = 0; i < traces.length; i++) {
            result += traces[i].toString() + "\n";
        }
        return result;
    }

    public static class PreCrashBuffer {
        private String mStack;
        private byte[] mBuffer;

        public byte[] getBuffer() {
            return mBuffer;
        }

        public String getStack() {
            return mStack;
        }
    }

    private static HashMap mBuffers = new HashMap();

    public static void addPreCrashObjBuffer(byte[] object) {
    }

    public static void removePreCrashObjBuffer(byte[] tag) {
    }

    public static void getPreCrashBuffer(HashMap map) {
    }

    public static void mustInNonUiThread() {
        mustInNonUiThread(null);
    }

    public static void mustInUiThread() {
        mustInUiThread(null);
    }

    public static void mustInNonUiThread(String info) {
    }

    public static void mustInUiThread(String info) {
    }

    public static void printThreadStack() {
    }

    public static void printCurrentMethod() {
    }

    public static void mustNotEmpty(String string) {
        // StringUtils.isEmpty decides what counts as empty, and the result goes to mustOk without
        // a message.
        mustOk(!StringUtils.isEmpty(string));
    }

    private static void assertDie() {
        assertDie(null);
    }

    private static void assertDie(String info) {
        // A null message becomes empty, so the prefix reads msglen = 0 instead of failing on null.
        if (info == null) {
            info = "";
        }

        // Example: the info "bad" becomes "com.uc.base.util.assistant.UCAssert: msglen = 3, Caused
        // by:bad".
        info = "com.uc.base.util.assistant.UCAssert: msglen = " + info.length()
                + ", Caused by:" + info;

        // The frames come from the current thread rather than from an exception, so they show the
        // call path that reached assertDie.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream tempPs = new PrintStream(buf);

        String newLine = "\n";

        Log.println(Log.ERROR, "gzm_DEBUG_UCAssert", newLine);
        // Each Log.println call is one log entry, so a multi-line message is split and logged one
        // entry per line.
        String[] lines = info.split(newLine);
        for (String line : lines) {
            Log.println(Log.ERROR, "gzm_DEBUG_UCAssert", line);
        }

        for (int i = 0; i < traces.length; i++) {
            String line = "\tat " + traces[i].toString();
            Log.println(Log.ERROR, "gzm_DEBUG_UCAssert", line);
        }
        Log.println(Log.ERROR, "gzm_DEBUG_UCAssert", newLine);

        tempPs.close();
    }
}
