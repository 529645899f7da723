/*
 * Builds the ReaderSettingsManager singleton on the running thread unless one exists, then
 * releases the semaphore that getInstance blocks on.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import java.util.concurrent.Semaphore;

final class SingletonInitTask implements Runnable {

    final Semaphore semaphore;

    SingletonInitTask(Semaphore semaphore1) {
        semaphore = semaphore1;
    }

    public final void run() {
        if (ReaderSettingsManager.instance == null) {
            ReaderSettingsManager.instance = new ReaderSettingsManager((byte) 0);
        }
        semaphore.release();
    }
}
