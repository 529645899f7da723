/*
 * Key names that reportPerformance uses for its version and play-time metric fields.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

public final class AudioStatsKeys {
    public static String versionKey = "a_version";
    public static String playTimeKey = "true_t3";
}
