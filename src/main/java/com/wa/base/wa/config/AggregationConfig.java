package com.wa.base.wa.config;

import com.wa.base.wa.WaEntry;

/**
 * Which keys the host app wants summed or counted when entries are aggregated, and how times are
 * aggregated.
 */
public final class AggregationConfig {
    static String[] sumConfigs;
    static String[] countConfigs;
    static WaEntry.AggTmCfg timeConfig;
    static String[] inclusiveConfigs;

    private AggregationConfig() {
    }

    public static void configure(String[] sums, String[] counts, WaEntry.AggTmCfg time, String[] inclusive) {
        sumConfigs = sums;
        countConfigs = counts;
        timeConfig = time;
        inclusiveConfigs = inclusive;
    }
}
