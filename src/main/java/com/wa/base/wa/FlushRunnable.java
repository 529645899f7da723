/*
 * Runnable that calls flush(true) on the shared StatsReporter instance each time it runs; it has
 * no fields, so one instance can be run any number of times.
 */
package com.wa.base.wa;

import com.wa.base.wa.component.stats.StatsReporter;

final class FlushRunnable implements Runnable {

    @Override
    public final void run() {
        StatsReporter.instance.flush(true);
    }
}
