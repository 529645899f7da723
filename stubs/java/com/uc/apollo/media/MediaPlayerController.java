// Stand-in for the UC video engine's com.uc.apollo.media.MediaPlayerController (Apollo player
// SDK): the playback controls of a media view.
package com.uc.apollo.media;

/**
 * Controls playback and the display mode of one media view.
 */
public interface MediaPlayerController {

    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    boolean isFullScreen();

    void enterFullScreen(boolean enter);

    void enterLittleWin();
}
