package com.uc.base.location.dex;

/**
 * Runs on the foreground handler when the AMap client could not start for a weather request: the
 * weather falls back to the province and city of the SIM information.
 */
final class WeatherFallbackTask implements Runnable {
    final LocationStartTask task;

    WeatherFallbackTask(LocationStartTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.weatherListener != null) {
            task.weatherListener.locateBySimInfo();
        }
    }
}
