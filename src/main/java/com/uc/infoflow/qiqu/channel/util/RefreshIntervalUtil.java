package com.uc.infoflow.qiqu.channel.util;

/**
 * The feed's auto refresh interval, in seconds, for callers outside the channel part.
 */
public final class RefreshIntervalUtil {
    private RefreshIntervalUtil() {
    }

    public static long getAutoRefreshInterval() {
        return InfoFlowUtils.getArticleUpdateInterval();
    }
}
