// Stand-in for the UC video engine's com.uc.apollo.media.MediaPlayerListenerAdapter (Apollo player
// SDK): a MediaPlayerListener that hands each event on to the next listener of a chain, if any.
package com.uc.apollo.media;

import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Listener base; subclasses override what they need and call super to pass the event on.
 */
public class MediaPlayerListenerAdapter implements MediaPlayerListener {
    private MediaPlayerListener mNext;

    /** The listener that gets every event after this one. */
    public void setNextListener(MediaPlayerListener next) {
        mNext = next;
    }

    @Override
    public void onSetDataSource(String url, String mime, Uri uri, Map headers) {
        if (mNext != null) {
            mNext.onSetDataSource(url, mime, uri, headers);
        }
    }

    @Override
    public void onSetDataSource(FileDescriptor fd, long offset, long length) {
        if (mNext != null) {
            mNext.onSetDataSource(fd, offset, length);
        }
    }

    @Override
    public void onPrepared(int duration, int videoWidth, int videoHeight) {
        if (mNext != null) {
            mNext.onPrepared(duration, videoWidth, videoHeight);
        }
    }

    @Override
    public void onStart() {
        if (mNext != null) {
            mNext.onStart();
        }
    }

    @Override
    public void onPause() {
        if (mNext != null) {
            mNext.onPause();
        }
    }

    @Override
    public void onCompletion() {
        if (mNext != null) {
            mNext.onCompletion();
        }
    }

    @Override
    public void onEnterFullScreen(boolean enter) {
        if (mNext != null) {
            mNext.onEnterFullScreen(enter);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (mNext != null) {
            mNext.onInfo(what, extra);
        }
    }

    @Override
    public void onMessage(int what, int extra, Object obj) {
        if (mNext != null) {
            mNext.onMessage(what, extra, obj);
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (mNext != null) {
            mNext.onError(what, extra);
        }
    }

    @Override
    public void onRelease() {
        if (mNext != null) {
            mNext.onRelease();
        }
    }
}
