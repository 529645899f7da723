/*
 * Bridges the track request and the download step in AudioPushHandler. It appends each returned
 * track not already in the handler's audioTracks, judged by contains and so by the tracks' equals.
 * It then starts downloading the beans it was built with.
 */
package com.uc.base.push;

import com.uc.infoflow.qiqu.business.audios.RequestPushAudioProxy;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;

import java.util.List;

final class PushAudioCallback implements RequestPushAudioProxy.OnRequestAudioTrackFinishCallback {
    final AudioPushHandler outer;
    final List audios;

    PushAudioCallback(AudioPushHandler outer, List audioBeans) {
        this.outer = outer;
        this.audios = audioBeans;
    }

    @Override
    public final void callback(List tracks) {
        for (AudioTrack item : (List<AudioTrack>) tracks) {
            if (!this.outer.audioTracks.contains(item)) {
                this.outer.audioTracks.add(item);
            }
        }
        AudioPushHandler.downloadAudios(this.outer, this.audios);
    }
}
