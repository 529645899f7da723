package com.uc.base.util.assistant;

/**
 * Routes caught exceptions to the delegate set at start (ExceptionTrim). Fatal, silent and
 * harmless are the three grades the callers choose from; without a delegate they are logged.
 */
public final class ExceptionHandler {

    /** What a delegate does with each grade of exception. */
    public interface IExceptionHandler {
        void processFatalException(Throwable ex);

        void processSilentException(Throwable ex);

        void processHarmlessException(Throwable ex);
    }

    private static final String TAG = "ExceptionHandler";
    private static volatile IExceptionHandler sDelegate;

    private ExceptionHandler() {
    }

    public static void setExceptionHandlerDelegate(IExceptionHandler delegate) {
        sDelegate = delegate;
    }

    public static void processFatalException(Throwable ex) {
        IExceptionHandler delegate = sDelegate;
        if (delegate != null) {
            delegate.processFatalException(ex);
        } else {
            android.util.Log.e(TAG, "fatal", ex);
        }
    }

    public static void processSilentException(Throwable ex) {
        IExceptionHandler delegate = sDelegate;
        if (delegate != null) {
            delegate.processSilentException(ex);
        } else {
            android.util.Log.w(TAG, "silent", ex);
        }
    }

    public static void processHarmlessException(Throwable ex) {
        IExceptionHandler delegate = sDelegate;
        if (delegate != null) {
            delegate.processHarmlessException(ex);
        } else {
            android.util.Log.i(TAG, "harmless", ex);
        }
    }
}
