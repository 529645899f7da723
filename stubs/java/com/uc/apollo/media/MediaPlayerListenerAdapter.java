// Stand-in for the UC video engine's com.uc.apollo.media.MediaPlayerListenerAdapter (Apollo player
// SDK): a MediaPlayerListener whose methods do nothing.
package com.uc.apollo.media;

import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Listener base with empty methods; subclasses override what they need.
 */
public class MediaPlayerListenerAdapter implements MediaPlayerListener {

    @Override
    public void onSetDataSource(String url, String mime, Uri uri, Map headers) {
    }

    @Override
    public void onSetDataSource(FileDescriptor fd, long offset, long length) {
    }

    @Override
    public void onPrepared(int duration, int videoWidth, int videoHeight) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onEnterFullScreen(boolean enter) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onMessage(int what, int extra, Object obj) {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onRelease() {
    }
}
