/*
 * Wraps android.util.Log so that output happens only when BaseConfig.debug is true. Otherwise
 * nothing is logged and 0 is returned in place of Log's result.
 */
package com.uc.channelsdk.base.util;

import android.util.Log;

import com.uc.channelsdk.base.BaseConfig;

public final class LogUtils {

    public static int debug(String tag, String msg) {
        return BaseConfig.debug ? Log.d(tag, msg) : 0;
    }

    public static int warn(String tag, String msg) {
        return BaseConfig.debug ? Log.w(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return BaseConfig.debug ? Log.e(tag, msg) : 0;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable e) {
        return BaseConfig.debug ? Log.e(tag, msg, e) : 0;
    }
}
