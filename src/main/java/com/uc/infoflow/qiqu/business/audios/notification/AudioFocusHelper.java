/*
 * Requests audio focus from the application's AudioManager, fetching the manager on first use and
 * routing focus changes to an AudioFocusListener built around this helper.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.media.AudioManager;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class AudioFocusHelper {

    AudioManager.OnAudioFocusChangeListener focusListener;
    IUiObserver uiObserver;
    AudioManager audioManager;
    /**
     * Reset to false at the start of each requestFocus call.
     */
    boolean focusLost;

    public AudioFocusHelper(IUiObserver uiObserver) {
        focusListener = new AudioFocusListener(this);
        this.uiObserver = uiObserver;
    }

    public final boolean requestFocus() {
        boolean isFocusRequested;
        try {
            focusLost = false;
            if (audioManager == null) {
                audioManager = (AudioManager) AppContextHolder.getApplicationContext().getSystemService("audio");
            }
            // Stream 3 and hint 1 are the platform's music stream and full focus gain; success
            // means the result equals 1, the granted code.
            int result = audioManager.requestAudioFocus(focusListener, 3, 1);
            if (result == 1) {
                isFocusRequested = true;
            } else {
                isFocusRequested = false;
            }
        } catch (Exception ex) {
            isFocusRequested = false;
        }
        return isFocusRequested;
    }
}
