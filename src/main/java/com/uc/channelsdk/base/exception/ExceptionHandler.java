package com.uc.channelsdk.base.exception;

import com.uc.channelsdk.base.util.LogUtils;

/**
 * Where the SDK reports the exceptions it catches: fatal ones (a request or a view that failed)
 * and silent ones (expected, e.g. removing a view that is gone). Both are logged, none rethrown,
 * so the SDK never breaks its host.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void processFatalException(Throwable e) {
        LogUtils.errorWithThrowable("ChannelSDK", "fatal exception", e);
    }

    public static void processSilentException(Throwable e) {
        LogUtils.debug("ChannelSDK", "silent exception " + e);
    }
}
