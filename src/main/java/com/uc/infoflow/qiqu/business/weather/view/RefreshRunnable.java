/*
 * Deferred task that makes the owning WeatherWindow's curveView update its curve when run.
 */
package com.uc.infoflow.qiqu.business.weather.view;

final class RefreshRunnable implements Runnable {
    final WeatherWindow outer;

    RefreshRunnable(WeatherWindow weatherWindow) {
        this.outer = weatherWindow;
    }

    public final void run() {
        this.outer.curveView.updateCurve();
    }
}
