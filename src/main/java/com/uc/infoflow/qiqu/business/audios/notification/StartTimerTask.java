package com.uc.infoflow.qiqu.business.audios.notification;

/**
 * Starts the sleep timer again from the countdown the UI holds (used a moment after a seek).
 */
final class StartTimerTask implements Runnable {
    final SleepTimerController controller;

    StartTimerTask(SleepTimerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.queryCountdown();
    }
}
