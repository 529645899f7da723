/*
 * Calls PushStatistics.recordCoreStatDay each time a WA realtime stat finishes, ignoring the
 * result code.
 */
package com.uc.base.push;

import com.wa.base.wa.WaEntry;

final class PushRealtimeStatCallback implements WaEntry.IRealtimeStatCallback {
    PushRealtimeStatCallback() {
    }

    @Override
    public final void onRealtimeStatFinished(int i) {
        PushStatistics.recordCoreStatDay();
    }
}
