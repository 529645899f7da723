/*
 * Click handler for the play button that pauses the attached controller while it is playing and
 * starts it otherwise, ignoring clicks once the media view is detached. The icon change is left to
 * the player listener's onStart and onPause callbacks.
 */
package com.uc.apollo.default_shell;

import android.view.View;

final class PlayClickListener implements android.view.View.OnClickListener {
    final PlaybackControlBar controlBar;

    PlayClickListener(PlaybackControlBar controlbar) {
        super();
        controlBar = controlbar;
    }

    @Override
    public void onClick(View view) {
        if (controlBar.getController() != null ) {
            if (controlBar.getController().isPlaying()) {
                controlBar.getController().pause();
            } else {
                controlBar.getController().start();
            }
        }
    }
}
