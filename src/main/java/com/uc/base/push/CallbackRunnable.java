/*
 * Runnable that calls showNotification on the WeatherNotifier it was given, each time it runs.
 */
package com.uc.base.push;

final class CallbackRunnable implements Runnable {
    final WeatherNotifier notifier;

    CallbackRunnable(WeatherNotifier Notifier) {
        notifier = Notifier;
    }

    @Override
    public final void run() {
        notifier.showNotification();
    }
}
