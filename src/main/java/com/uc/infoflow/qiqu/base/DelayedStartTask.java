/*
 * Runnable that asks the given StageRunner to run stage 2 whenever it is executed.
 */
package com.uc.infoflow.qiqu.base;

final class DelayedStartTask implements Runnable {
    final StartupManager.StageRunner holder;

    DelayedStartTask(StartupManager.StageRunner holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.runStage(2);
    }
}
