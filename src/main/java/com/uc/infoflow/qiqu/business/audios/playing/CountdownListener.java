/*
 * Passes countdown updates from the audio service to an AudioTimerView: business type 1 with an
 * Integer countdown_time goes to updateTimerText, while other types, a null bundle or a
 * non-Integer value are ignored.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.os.Bundle;

import com.uc.infoflow.qiqu.business.audios.notification.IAudioExtBussinessListener;

final class CountdownListener implements IAudioExtBussinessListener {
    final AudioTimerView player;

    CountdownListener(AudioTimerView player) {
        this.player = player;
    }

    @Override
    public final void OnAudioExtBussinessCallback(int businessType, String businessKey, Bundle businessParam) {
        if (businessType == 1 && businessParam != null && businessParam.get("countdown_time") instanceof Integer) {
            AudioTimerView.updateTimerText(player, (Integer) businessParam.get("countdown_time"));
        }
    }
}
