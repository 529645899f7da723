package com.uc.business.us;

/**
 * Loads UsManager's stored server list again, so a saved answer is what the app reads.
 */
final class UsReloadRunnable implements Runnable {
    final UsSaveTask task;

    UsReloadRunnable(UsSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UsManager.getInstance().loadData();
    }
}
