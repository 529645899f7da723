/*
 * Adds a fixed tag prefix to log messages and forwards them to one delegate logger shared by every
 * instance. Without a delegate, all levels except wtf are dropped, while wtf falls back to
 * android.util.Log.wtf with the prefix as the tag.
 */
package com.uc.base.aerie;

public final class PrefixedLogger implements com.uc.base.aerie.log.Logger {
    private String prefix = "";

    PrefixedLogger(String tag) {
        // Example: tag "Net" gives the prefix "[Net]" followed by a tab, so d("up") forwards
        // "[Net]", a tab, then "up".
        prefix = "[" + tag + "]\t";
    }

    /**
     * The delegate is static and read at each call, so setDelegate also takes effect for loggers
     * created earlier; null turns forwarding off.
     */
    private static com.uc.base.aerie.log.Logger delegate = null;

    public static void setDelegate(com.uc.base.aerie.log.Logger l) {
        delegate = l;
    }

    @Override
    public final void v(String msg) {
        if (null != delegate) {
            // String.concat throws NullPointerException for a null msg, so callers must pass
            // non-null text whenever a delegate is set.
            delegate.v(prefix.concat(msg));
        }
    }

    @Override
    public final void d(String msg) {
        if (null != delegate) {
            delegate.d(prefix.concat(msg));
        }
    }

    @Override
    public final void i(String msg) {
        if (null != delegate) {
            delegate.i(prefix.concat(msg));
        }
    }

    @Override
    public final void w(String msg) {
        if (null != delegate) {
            delegate.w(prefix.concat(msg));
        }
    }

    @Override
    public final void w(String msg, Throwable throwable) {
        if (null != delegate) {
            delegate.w(prefix.concat(msg), throwable);
        }
    }
    @Override
    public final void w(StringBuffer msg, Throwable throwable) {
        if (null != delegate) {
            delegate.w(prefix.concat(msg.toString()), throwable);
        }
    }

    @Override
    public final void e(String msg) {
        if (null != delegate) {
            delegate.e(prefix.concat(msg));
        }
    }
    @Override
    public final void e(String msg, Throwable throwable) {
        if (null != delegate) {
            delegate.e(prefix.concat(msg), throwable);
        }
    }
    @Override
    public final void e(StringBuffer msg, Throwable throwable) {
        if (null != delegate) {
            delegate.e(prefix.concat(msg.toString()), throwable);
        }
    }

    @Override
    public final void wtf(String msg) {
        if (null != delegate) {
            delegate.wtf(prefix.concat(msg));
        } else {
            // Here the raw message is logged, and the prefix serves only as the tag.
            android.util.Log.wtf(prefix, msg);
        }
    }
    @Override
    public final void wtf(String prompt, Throwable th) {
        if (null != delegate) {
            delegate.wtf(prefix.concat(prompt), th);
        } else {
            android.util.Log.wtf(prefix, prompt, th);
        }
    }
}
