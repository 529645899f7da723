package com.wa.base.wa;

import com.wa.base.wa.component.StatsComponent;

/**
 * Flushes the shared StatsReporter instance, passing true, on whatever thread runs it.
 */
final class FlushRunnable implements Runnable {

    @Override
    public final void run() {
        StatsComponent.StatsReporter.instance.flush(true);
    }
}
