/*
 * Upload-completion callback: the base class handles the result first, using the start, interval
 * and force values passed to super, and then the optional realtime callback receives the code. A
 * nonzero code records the same item again through WaEntry.recordStatWithItem with the saved key,
 * builder and args; code 0 adds 1 to a StatsReporter counter.
 */
package com.wa.base.wa;

import com.wa.base.wa.component.stats.StatsReporter;

final class RetryUploadCallback extends WaEntry.StatUploadCallback {

    private final WaEntry.IRealtimeStatCallback callback;

    private final String configKey;

    private final IWaItem item;

    private final WaEntryBuilder builder;

    private final String[] retryArgs;

    RetryUploadCallback(final long timeStatStart, final long timeStatInterval, final boolean isForceStat, final WaEntry.IRealtimeStatCallback callback, final String configKey, final IWaItem item, final WaEntryBuilder builder, final String[] retryArgs) {
        super(timeStatStart, timeStatInterval, isForceStat);
        this.callback = callback;
        this.configKey = configKey;
        this.item = item;
        this.builder = builder;
        this.retryArgs = retryArgs;
    }

    @Override
    public final void onUploadFinished(final int code, final int reqId, final float value, final Object extra) {
        super.onUploadFinished(code, reqId, value, extra);
        // With a null callback, only the base handling and the retry or count step run.
        if (null != this.callback) {
            this.callback.onRealtimeStatFinished(code);
        }
        if (0 != code) {
            WaEntry.recordStatWithItem(this.configKey, this.item, this.builder, this.retryArgs);
        } else {
            StatsReporter.instance.addCount("E5FFFDF082B7E88B73195E0ED684035D", 1L);
        }
    }
}
