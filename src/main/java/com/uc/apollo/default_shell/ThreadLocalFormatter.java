/*
 * Per-thread Formatter used by ShellUtils.formatTime. get() empties the StringBuilder the
 * formatter appends to before returning it, so each format call starts with empty output.
 * initialValue creates the formatter lazily on a thread's first get.
 */
package com.uc.apollo.default_shell;

import java.util.Formatter;
import java.util.Locale;

final class ThreadLocalFormatter extends ThreadLocal
{
    StringBuilder buffer;

    ThreadLocalFormatter()
    {
        buffer = new StringBuilder();
    }

    public final Object get()
    {
        Formatter formatter = (Formatter)super.get();
        buffer.setLength(0);
        return formatter;
    }

    protected final Object initialValue()
    {
        return createFormatter();
    }

    private synchronized Formatter createFormatter()
    {
        return new Formatter(buffer, Locale.getDefault());
    }
}
