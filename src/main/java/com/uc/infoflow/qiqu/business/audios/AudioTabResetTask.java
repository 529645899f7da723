/*
 * Runnable that asks the shared subscription model to check for updates with argument -1, but only
 * while the controller's channel window exists and shows tab index 0.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;

final class AudioTabResetTask implements Runnable {
    final AudioController controller;

    AudioTabResetTask(AudioController audioController) {
        this.controller = audioController;
    }

    @Override
    public final void run() {
        if (this.controller.channelWindow != null && this.controller.channelWindow.getCurrentTab() == 0) {
            AudioModelManager.Holder.getInstance().subscriptionModel.checkUpdate(-1);
        }
    }
}
