// Stand-in for the UC video engine's com.uc.apollo.widget.MediaController (Apollo player SDK): the
// control panel a VideoView shows over the video.
package com.uc.apollo.widget;

import android.view.ViewGroup;

/**
 * Control panel of a {@link VideoView}.
 */
public interface MediaController {

    /** Playback operations the panel calls on its video view. */
    interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(ViewGroup view);

    /** Whether playback may go on over a mobile network. */
    boolean playInMobileNetwork();

    void show(int timeout);

    void show();

    boolean isShowing();

    void hide();
}
