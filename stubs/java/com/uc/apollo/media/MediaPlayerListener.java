// Stand-in for the UC video engine's com.uc.apollo.media.MediaPlayerListener (Apollo player SDK):
// playback events of a media view.
package com.uc.apollo.media;

import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Receives the playback events of a media view.
 */
public interface MediaPlayerListener {

    void onSetDataSource(String url, String mime, Uri uri, Map headers);

    void onSetDataSource(FileDescriptor fd, long offset, long length);

    void onPrepared(int duration, int videoWidth, int videoHeight);

    void onStart();

    void onPause();

    void onCompletion();

    void onEnterFullScreen(boolean enter);

    void onInfo(int what, int extra);

    void onMessage(int what, int extra, Object obj);

    void onError(int what, int extra);

    /** The player was released; the view is done with it. */
    void onRelease();
}
