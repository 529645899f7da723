/*
 * Each player callback becomes a client event through handleEvent, keyed by the track id. Play,
 * pause and complete also go to postPlayerEvent for the sleep timer, and they set the playing flag
 * on the NotificationAudioManipulator singleton. Buffer, error, prepare, progress and uri-change
 * callbacks go only through handleEvent.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import com.uc.infoflow.qiqu.channel.widget.audio.AudiosPlayer;

/**
 * The service's listener on the player: hands every player event to the client as an event
 * (AudioPlayerConst EVENT_*), drives the sleep timer and the notification, and goes on with the
 * next track when one ends.
 */
final class Requirement implements AudiosPlayer.AudioPlayCallBackListener {
    final AudioPlayerWrapper wrapper;

    Requirement(AudioPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onAudioBufferingUpdate(String id, int percent) {
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_BUFFER_UPDATE, percent, id, null);
    }

    @Override
    public final void onAudioCompleteCallBack(String id) {
        // The complete event and the timer update happen before any next track is started below.
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_COMPLETE, 0, id, null);
        wrapper.postPlayerEvent(AudioPlayerConst.EVENT_ON_COMPLETE);
        NotificationAudioManipulator.getInstance().setPlaying(false);
        // With the stop-after-this-audio timer (-2) playback ends here.
        if (wrapper.autoPlayEnabled && wrapper.getTimerMode() != -2) {
            // Autoplay goes on from the finished id; it needs both autoPlayEnabled and a timer
            // mode other than -2.
            wrapper.playAdjacentTrack(id, 4);
        }
    }

    @Override
    public final void onAudioErrorCallBack(String id, int what, int extra) {
        // Only what reaches the event as its argument; extra is dropped.
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_ERROR, what, id, null);
    }

    @Override
    public final void onAudioPauseCallBack(String id) {
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_PAUSE, 0, id, null);
        wrapper.postPlayerEvent(AudioPlayerConst.EVENT_ON_PAUSE);
        NotificationAudioManipulator.getInstance().setPlaying(false);
    }

    @Override
    public final void onAudioPlayCallBack(String id) {
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_PLAY, 0, id, null);
        wrapper.postPlayerEvent(AudioPlayerConst.EVENT_ON_PLAY);
        NotificationAudioManipulator.getInstance().setPlaying(true);
    }

    @Override
    public final void onAudioPrepareCallBack(String id) {
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_PREPARE, 0, id, null);
    }

    @Override
    public final void onAudioSeekBarChangedCallBack(String id, float progress) {
        // The float progress is truncated, so 37.9 becomes 37.
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_PROGRESS, (int) progress, id, null);
    }

    @Override
    public final void onAudioUriChange(String oldId, String newId) {
        // The event is keyed by the old id, and the new id travels in the bundle under "newId".
        android.os.Bundle bundle = AudioPlayerWrapper.createIdBundle(oldId);
        bundle.putString("newId", newId);
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_URI_CHANGE, 0, oldId, bundle);
    }
}
