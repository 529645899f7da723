/*
 * Declares the playback control that AudiosPlayer implements: play by Uri and id, pause, stop,
 * seek by percentage, and queries for position, duration and progress.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.net.Uri;

public interface IAudiosPlayListener {
    long getCurrentMsec();

    long getDuration(String str);

    Uri getCurrentMusicUri();

    float getProgress();

    boolean isPlaying();

    void pauseAudios();

    void playAudios(Uri uri, String str);

    void seekTo(float f);

    void stopAudios();
}
