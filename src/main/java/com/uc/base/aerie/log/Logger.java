/*
 * Declares a logging contract with verbose, debug, info, warn, error and wtf levels, where warn,
 * error and wtf also take a Throwable, and warn and error accept a StringBuffer message too.
 */
package com.uc.base.aerie.log;

public interface Logger
{
    public abstract void d(String s);

    public abstract void e(String s);

    public abstract void e(String s, Throwable throwable);

    public abstract void e(StringBuffer s, Throwable throwable);

    public abstract void i(String s);

    public abstract void v(String s);

    public abstract void w(String s);

    public abstract void w(String s, Throwable throwable);

    public abstract void w(StringBuffer s, Throwable throwable);

    public abstract void wtf(String s);

    public abstract void wtf(String s, Throwable throwable);
}
