// Stand-in for the UC video engine's com.uc.apollo.media.widget.MediaView (Apollo player SDK): the
// view side of a player that shells attach to.
package com.uc.apollo.media.widget;

import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.MediaPlayerListener;

/**
 * A player view: its controller and its playback listeners.
 */
public interface MediaView {

    MediaPlayerController getController();

    void addListener(MediaPlayerListener listener);

    void removeListener(MediaPlayerListener listener);
}
