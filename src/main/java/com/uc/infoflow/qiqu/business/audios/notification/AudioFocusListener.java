/*
 * Reacts to system audio-focus changes for the player behind an AudioFocusHelper. On any focus
 * loss it sends action 508 to the helper's uiObserver and stores the returned IS_PLAYING flag in
 * focusLost. On a later focus gain it sends action 507 only if that flag was set.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.media.AudioManager;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusHelper audioPlayer;

    AudioFocusListener(AudioFocusHelper audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            ActionParams ap = ActionParams.obtain();
            audioPlayer.uiObserver.handleAction(508, null, ap);
            // The handler must put a Boolean under IS_PLAYING. Unboxing throws if it is absent.
            boolean result = (Boolean) ap.get(ParamKeys.IS_PLAYING);
            ap.recycle();
            audioPlayer.focusLost = result;
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // The check keeps a gain after a loss that found nothing playing from sending 507, and
            // clearing the flag stops a second gain from repeating it.
            if (audioPlayer.focusLost) {
                audioPlayer.uiObserver.handleAction(507, null, null);
                audioPlayer.focusLost = false;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            ActionParams ap = ActionParams.obtain();
            audioPlayer.uiObserver.handleAction(508, null, ap);
            boolean result = (Boolean) ap.get(ParamKeys.IS_PLAYING);
            ap.recycle();
            audioPlayer.focusLost = result;
            // Only a permanent loss hands focus back, after the same 508 query as the transient
            // case.
            if (audioPlayer.audioManager != null) {
                audioPlayer.audioManager.abandonAudioFocus(audioPlayer.focusListener);
            }
        }
    }

}
