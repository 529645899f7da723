/*
 * Task the card posts a second after attaching; it starts the frame animation only if the audio
 * service is playing when it runs.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

final class AnimationStarter implements Runnable {
    final AudioCardBase owner;

    AnimationStarter(AudioCardBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (AudioServiceClient.getInstance().isPlaying()) {
            this.owner.playFrameAnimation();
        }
    }
}
