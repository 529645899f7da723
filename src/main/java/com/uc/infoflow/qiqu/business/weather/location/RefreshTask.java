/*
 * Runs on the presenter's handler three seconds after saved weather loads. With no weather yet it
 * refreshes at once, and refreshWeather schedules itself. Otherwise it refreshes only when
 * getRefreshCycle has passed since the stored refresh time, then schedules the hourly refresh.
 */
package com.uc.infoflow.qiqu.business.weather.location;

final class RefreshTask implements Runnable {
    final WeatherLocationPresenter owner;

    RefreshTask(WeatherLocationPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void run() {
        if (this.owner.weatherData == null) {
            this.owner.refreshWeather();
            return;
        }
        WeatherLocationPresenter presenter = this.owner;
        long refreshCycle = WeatherLocationPresenter.getRefreshCycle();
        // -1 means config turned the cycle off, leaving only the hourly schedule.
        if (refreshCycle != -1) {
            long lastRefreshTime = presenter.getLastRefreshTime();
            if (System.currentTimeMillis() - lastRefreshTime > refreshCycle) {
                presenter.refreshWeather();
            }
        }
        this.owner.scheduleRefresh();
    }
}
